/*
 * Renders file list entries with the filer's icons, choosing one from the entry's name and from
 * whether it exists under the text in the filer's path field.
 */
package app.mideTor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import app.util.FileUtil;

final class ProductionFileCellRenderer extends DefaultListCellRenderer {

	final ProductionFiler filer ;
	
	ProductionFileCellRenderer(ProductionFiler filer){
		this.filer = filer;
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        String filename = value.toString();
        // The checks run in order, and each later match replaces the icon, so an entry starting
        // with the default entry always gets the up-folder icon.
        if (filename.endsWith("txt"))
        	setIcon(filer.docIcon);
        
        if (FileUtil.exists(filer.pathField.getText()+filename))
        	setIcon(filer.folderIcon);

        if (filename.startsWith(ProductionFiler.defaultEntry))
        	setIcon(filer.upFolderIcon);
        
        return  this;
    }
	
}
