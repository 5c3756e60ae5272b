/*
 * Adapter that passes each action event to PickSurfaceDialog2.onConfirm, which either copies the
 * shown file or opens an import dialog.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
    final PickSurfaceDialog2 owner;

    ConfirmListener(PickSurfaceDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onConfirm(e);
    }
}
