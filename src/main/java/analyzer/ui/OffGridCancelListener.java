/*
 * Routes the cancel button's action to the off-grid dialog's cancel, which hides the dialog with
 * confirmed false and saves nothing.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OffGridCancelListener implements ActionListener {
    final OffGridSettingsDialog dialog;

    OffGridCancelListener(OffGridSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.cancel(e);
    }
}
