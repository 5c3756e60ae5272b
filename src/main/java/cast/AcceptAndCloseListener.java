/*
 * Passes every action event it receives to acceptAndClose of the CastEditor2 given at
 * construction.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptAndCloseListener implements ActionListener {
    final CastEditor2 owner;

    AcceptAndCloseListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.acceptAndClose(e);
    }
}
