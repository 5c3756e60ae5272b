/*
 * Draws each file-list row with the default look, then swaps in an icon from SaveFileDialog2
 * chosen by the row's name.
 */
package app.drill2;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import app.util.FileUtil;

class FileListCellRenderer extends DefaultListCellRenderer
{
    final SaveFileDialog2 owner;

    FileListCellRenderer(SaveFileDialog2 target){super();owner=target;}

    public Component getListCellRendererComponent(JList list, Object obj,
                                                  int index, boolean sel,
                                                  boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, obj, index, sel, cellHasFocus);

        String name = obj.toString();

        // Later checks override earlier ones, so a directory or parent-entry row gets its own icon
        // even when its name also ends in .3dj or .3dz.
        if (name.endsWith(".3dj")) setIcon(owner.docIcon);
        if (name.endsWith(".3dz")) setIcon(owner.archiveIcon);

        if (FileUtil.isDirectory(owner.pathField.getText() + name))
            setIcon(owner.folderIcon);

        if (name.startsWith(owner.parentLabel))
            setIcon(owner.upIcon);

        return this;
    }
}
