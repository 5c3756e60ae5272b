package app.mideTor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener{
	 final ProductionPanel send;
    RowSelectionListener(ProductionPanel send){
        this.send = send;
    }
    public void valueChanged(ListSelectionEvent evt)
    {
        if (send.adjusting)
            return ;

        // The flag stays set while the buttons and row selection are updated, so changes they
        // cause are not taken as user selections.
        send.ignoreRowSelect = true;
        send.updateButtons();
        // May receive -1 when no row is selected.
        send.selectRowAt(send.table.getSelectedRow());
        send.ignoreRowSelect = false;
    }

}
