/*
 * Calls updateEnabled on the stride settings dialog each time the ignore-facing checkbox is
 * clicked, which enables or disables the percentage controls.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IgnoreFacingListener implements ActionListener {
    final StrideSettingsDialog dialog;

    IgnoreFacingListener(StrideSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.updateEnabled();
    }
}
