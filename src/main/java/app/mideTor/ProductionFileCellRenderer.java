package app.mideTor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import app.util.FileUtil;

final class ProductionFileCellRenderer extends DefaultListCellRenderer {

	final ProductionFiler send ;
	
	ProductionFileCellRenderer(ProductionFiler send){
		this.send = send;
	}
	
	/**
	 * Icons are set in order, so a later match wins: the prefix beats an existing sheet file,
	 * which beats a txt ending.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // A null value throws here; every list entry is expected to be non-null.
        String filename = value.toString();
        if (filename.endsWith("txt"))
        	setIcon(send.docIcon);
        
        // The path field text is joined directly to the name, so it must already end with a
        // separator.
        if (FileUtil.exists(send.pathField.getText()+filename))
        	setIcon(send.folderIcon);

        if (filename.startsWith(ProductionFiler.defaultEntry))
        	setIcon(send.upFolderIcon);
        
        return  this;
    }
	
}
