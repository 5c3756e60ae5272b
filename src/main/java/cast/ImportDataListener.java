/*
 * Sends every action event to importData of the CastEditor2 given at construction.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportDataListener implements ActionListener {
    final CastEditor2 owner;

    ImportDataListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.importData(e);
    }
}
