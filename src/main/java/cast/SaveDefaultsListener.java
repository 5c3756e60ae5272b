/*
 * Sends every action event to confirmSave of the CastEditor2 given at construction.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveDefaultsListener implements ActionListener {
    final CastEditor2 owner;

    SaveDefaultsListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.confirmSave(e);
    }
}
