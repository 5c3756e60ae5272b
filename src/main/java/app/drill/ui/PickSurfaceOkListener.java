/*
 * Routes OK to the dialog, which marks it confirmed, remembers the current directory as recent and
 * hides it.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickSurfaceOkListener implements ActionListener {
    final PickSurfaceDialog dialog;

    PickSurfaceOkListener(final PickSurfaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onConfirmClicked(e);
    }
}
