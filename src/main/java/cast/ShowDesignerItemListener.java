/*
 * Sends every action event to onShowDesignerChanged of the CastEditor2 given at construction.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDesignerItemListener implements ActionListener {
    final CastEditor2 owner;

    ShowDesignerItemListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.onShowDesignerChanged(e);
    }
}
