/*
 * Sends every action event to onSkipBlankChanged of the CastEditor2 given at construction.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipBlankCheckListener implements ActionListener {
    final CastEditor2 owner;

    SkipBlankCheckListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.onSkipBlankChanged(e);
    }
}
