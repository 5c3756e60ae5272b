/*
 * Sends every action event to onShowNotesChanged of the CastEditor2 given at construction.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowNotesItemListener implements ActionListener {
    final CastEditor2 owner;

    ShowNotesItemListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.onShowNotesChanged(e);
    }
}
