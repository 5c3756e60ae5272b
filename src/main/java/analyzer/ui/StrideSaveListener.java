/*
 * Routes the OK button's action to saveAndClose, which writes all stride settings, marks the
 * dialog confirmed and hides it.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrideSaveListener implements ActionListener {
    final StrideSettingsDialog dialog;

    StrideSaveListener(StrideSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.saveAndClose(e);
    }
}
