/*
 * Handles mouse releases on the production table: every release commits the current edit and
 * recomputes row heights, and a right-click also toggles the clicked column between collapsed and
 * a stored width.
 */
package app.mideTor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ColumnResizeMouseAdapter extends MouseAdapter {
    final ProductionPanel parent; // ✅ Reference to the outer class

    // Constructor to pass in the outer class reference
    ColumnResizeMouseAdapter(ProductionPanel parent) {
        this.parent = parent;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    	parent.commitEdit();
    	parent.updateRowHeights(parent.table);
        if (e.getButton() == MouseEvent.BUTTON3) {  // ✅ Detect right-click
            int columnIndex = parent.table.columnAtPoint(e.getPoint());
            // A right-click on a column wider than 15 pixels collapses it to 15.
            int width = 15;

            // A collapsed column is restored to its stored width
            if (parent.table.getColumnModel().getColumn(columnIndex).getWidth() < 16) {
            	int defaultWidth = 100;
            	
				String widths = parent.app.getSessionState().getDisplayString("MideTorColumns", null);
            	// Without a stored width string the method returns here, leaving the column as it
            	// is.
            	if (widths == null)
            		return ;
        		
            	String[] leftInfo = widths.split(":");
            	// The string holds one width per column, separated by colons; with "120:80::60",
            	// column 1 restores to 80, while column 2, whose entry is empty, gets 100, as does
            	// any index past the entries or the column count.
            	int valid = Math.min(leftInfo.length, parent.table.getColumnCount() );
				if (columnIndex >= valid || leftInfo[columnIndex].length() < 1) {
					width = defaultWidth;
				}else {
					width = Integer.parseInt( leftInfo[columnIndex] );
				}
                
            }
            parent.table.getColumnModel().getColumn(columnIndex).setPreferredWidth(width);
            parent.table.getTableHeader().setResizingColumn(parent.table.getColumnModel().getColumn(columnIndex));
            	
        }
    }
}
