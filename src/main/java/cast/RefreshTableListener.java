/*
 * Sends every action event to refreshTable of the CastEditor2 given at construction.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTableListener implements ActionListener {
    final CastEditor2 owner;

    RefreshTableListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.refreshTable(e);
    }
}
