/*
 * Renders file list entries with an icon chosen from the entry's name, using icons held by the
 * owning CastListDialog.
 */
package cast;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import app.util.FileUtil;

final class FileListRenderer extends DefaultListCellRenderer {


final CastListDialog owner;

FileListRenderer (CastListDialog owner) {
	super ();
	this.owner = owner;
	}

public Component getListCellRendererComponent (JList list,
	Object value, int index, boolean isSelected, boolean cellHasFocus) {
	super.getListCellRendererComponent (list, value, index,
		isSelected, cellHasFocus);

	String valueString = value.toString ();

	// The checks run in order and each later match replaces the icon, so the parent entry beats a
	// folder, which beats a txt or csv document.
	if (valueString.endsWith ("txt") || valueString.endsWith ("csv"))
		setIcon (owner.docIcon);

	// The path field text is joined directly to the entry name, with no separator added between
	// them.
	if (FileUtil.isDirectory (owner.pathField.getText () + valueString))
		setIcon (owner.folderIcon);

	if (valueString.startsWith (CastListDialog.parentEntryLabel))
		setIcon (owner.upFolderIcon);

	return this;
	}
}
