/*
 * Routes the Cancel button to the dialog, which clears its confirmed flag and hides it without
 * storing a recent path.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickSurfaceCancelListener implements ActionListener {
    final PickSurfaceDialog dialog;

    PickSurfaceCancelListener(final PickSurfaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onCancelClicked(e);
    }
}
