/*
 * Draws sketch library rows with an icon chosen from each entry's file name, taking the icons,
 * current path and parent-row title from the owning SketchLibraryDialog. Each check may replace
 * the icon set by an earlier one, so the folder and parent tests take precedence over the
 * extension tests.
 */
package app.drill2;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import app.util.FileUtil;

// SketchCellRenderer
// ==========================================
 
	class SketchCellRenderer extends DefaultListCellRenderer {
    
    final SketchLibraryDialog owner;

    SketchCellRenderer(SketchLibraryDialog owner){
        this.owner = owner;
    }
    
    /**
     * Every list value must be a SketchEntry, or the cast below throws. The text drawn is its
     * toString, which the superclass call sets.
     */
    @Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        SketchEntry entry = (SketchEntry)value;
        String str = entry.name;
        if (FileUtil.hasExtension(str, ".3dj")) {
            this.setIcon(owner.docIcon);
        }
        if (FileUtil.hasExtension(str, ".3dz")) {
            this.setIcon(owner.archiveIcon);
        }
        if (FileUtil.hasExtension(str, ".prod")) {
            this.setIcon(owner.productionIcon);
        }
        if (FileUtil.hasExtension(str, ".3ds")) {
            this.setIcon(owner.sketchIcon);
        }
        // The folder test uses the dialog's path field rather than the entry's own directory.
        if (FileUtil.isDirectory( owner.pathField.getText() + str)) {
            this.setIcon(owner.folderIcon);
        }
        if (str.startsWith(owner.openFileTitle)) {
            this.setIcon(owner.upFolderIcon);
        }
        return this;
    }
}
