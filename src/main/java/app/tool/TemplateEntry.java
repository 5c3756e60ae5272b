/*
 * Represents one template file from the profile's templates directory as an item in the list. It
 * keeps the file's full path, its name without the extension (which toString returns for display)
 * and a FloatProp loaded from that path. readText returns that FloatProp's text.
 */
package app.tool;

import app.drill.FloatProp;
import app.util.FileUtil;

import java.io.File;

class TemplateEntry {

	String filePath;
	String displayName;
	FloatProp document;
	final TextTemplateEditor editor;

	public TemplateEntry(TextTemplateEditor editor, String fileName) {
		this.editor = editor;
		displayName = null;
		this.filePath = editor.context.getProfile().getTemplatesDir() + fileName;
		document = new FloatProp(filePath);
		this.displayName = FileUtil.stripExtension(fileName);
	}

	public boolean exists() {
		return new File(filePath).exists();
	}

	public String toString() {
		return displayName;
	}

	public void deleteFile() {
		new File(filePath).delete();
	}

	public String readText() {
		return document.getText();
	}

}
