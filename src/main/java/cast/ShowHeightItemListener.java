/*
 * Sends every action event to onShowHeightChanged of the CastEditor2 given at construction.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowHeightItemListener implements ActionListener {
    final CastEditor2 owner;

    ShowHeightItemListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.onShowHeightChanged(e);
    }
}
