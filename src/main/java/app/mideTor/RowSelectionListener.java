/*
 * Passes table row selection changes to the panel, and skips them while the panel's adjusting flag
 * is set.
 */
package app.mideTor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener{
	 final ProductionPanel panel;
    RowSelectionListener(ProductionPanel panel){
        this.panel = panel;
    }
    public void valueChanged(ListSelectionEvent evt)
    {
        if (panel.adjusting)
            return ;

        // ignoreRowSelect is true only while the buttons update and the row is selected;
        // getSelectedRow gives -1 when nothing is selected.
        panel.ignoreRowSelect = true;
        panel.updateButtons();
        panel.selectRowAt(panel.table.getSelectedRow());
        panel.ignoreRowSelect = false;
    }

}
