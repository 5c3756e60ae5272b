/*
 * Sends every action event to openTableOptions of the CastEditor2 given at construction.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableOptionsListener implements ActionListener {
    final CastEditor2 owner;

    TableOptionsListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.openTableOptions(e);
    }
}
