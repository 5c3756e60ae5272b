/*
 * Pairs a display string with an optional Font, which stays null unless one is given. toString
 * returns the text, so Swing lists render the string.
 */
package R;

import java.awt.Font;

class TextItem { final FontChooserDialog dialog;
	String text;
	Font font = null;

	public TextItem(FontChooserDialog c , String text) { dialog=c; this.text = text; }

	public TextItem(FontChooserDialog c , String text, Font font) {
		this(c,text);
		this.font = font;
	}

	public String getText() {
		return text;
	}

	public String toString() {
		return getText();
	}
}
