/*
 * Adapter that passes each action event to PickSurfaceDialog2.accept, which marks the dialog
 * confirmed and hides it.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    final PickSurfaceDialog2 owner;

    OkListener(PickSurfaceDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.accept(e);
    }
}
