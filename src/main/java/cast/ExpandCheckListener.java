/*
 * Sends every action event to onExpandChanged of the CastEditor2 given at construction.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandCheckListener implements ActionListener {
    final CastEditor2 owner;

    ExpandCheckListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.onExpandChanged(e);
    }
}
