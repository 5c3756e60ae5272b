package app.drill2;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import app.util.FileUtil;

/*******************************************************************************
* Cell renderer with icons for .3dj files, .3dz files, directories and the
* "up folder" entry.
*******************************************************************************/

class FileCellRenderer2 extends DefaultListCellRenderer
	{
	/**
	 * Supplies the icons, the current path and the up folder label.
	 */
	final SaveFileDialog owner;

	FileCellRenderer2(SaveFileDialog d)
		{
		this.owner = d;
		}

	/*************************************************************************
	* Pick the icon from the entry name; later checks win.
	*************************************************************************/

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
		//initialize superclass
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		//check selected value
		String valueString = value.toString();
		
		//check for features of interest
		if (valueString.endsWith(".3dj")) setIcon(this.owner.docIcon);
		// Checks run in order and later ones override the icon: extension first, then directory,
		// then the up folder entry.
		if (valueString.endsWith(".3dz")) setIcon(this.owner.archiveIcon);
		
		// The path field text is prefixed directly, so it must end with a separator for this test
		// to find directories.
		if (FileUtil.isDirectory(owner.pathField.getText() + valueString)) setIcon(this.owner.folderIcon);
		// Matched by prefix of the localized label, so any entry starting with that text gets the
		// up folder icon.
		if (valueString.startsWith(owner.upFolderLabel)) setIcon(this.owner.upFolderIcon);

		//return component filled with formatted data
		return this;
		}
	}
