/*
 * Draws each row of the OpenFileDialog file list with an icon chosen from the row's text and the
 * owner's current path. The checks run in order, and a later match replaces an earlier icon, so
 * the folder and parent-entry tests win over any extension.
 */
package app.drill2;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import app.util.FileUtil;

// FileCellRenderer
// ==========================================

class FileCellRenderer extends DefaultListCellRenderer {
    
    final OpenFileDialog owner;

    FileCellRenderer(OpenFileDialog owner) {
        this.owner = owner;
    }

    
    /**
     * The suffix tests are case-sensitive, so "A.3DJ" gets no icon from them. The folder test
     * joins pathField's text directly with the row text.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        String text = value.toString();
        if (text.endsWith(".3dj")) {
            this.setIcon(owner.docIcon);
        }
        if (text.endsWith(".3dz")) {
            this.setIcon(owner.archiveIcon);
        }
        if (text.endsWith(".prod")) {
            this.setIcon(owner.productIcon);
        }
        if (text.endsWith(".3ds")) {
            this.setIcon(owner.sketchIcon);
        }
        if (FileUtil.isDirectory( owner.pathField.getText() + text)) {
            this.setIcon(owner.folderIcon);
        }
        if (text.startsWith(owner.parentEntry)) {
            this.setIcon(owner.upIcon);
        }
        return this;
    }
}
