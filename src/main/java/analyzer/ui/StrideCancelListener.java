/*
 * Routes the cancel button's action to the stride dialog's cancel, which hides it with confirmed
 * false and saves nothing.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrideCancelListener implements ActionListener {
    final StrideSettingsDialog dialog;

    StrideCancelListener(StrideSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.cancel(e);
    }
}
