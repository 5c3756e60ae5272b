/*
 * Routes the OK button's action to saveAndClose, which stores the selected resolution, marks the
 * dialog confirmed and hides it.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OffGridSaveListener implements ActionListener {
    final OffGridSettingsDialog dialog;

    OffGridSaveListener(OffGridSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.saveAndClose(e);
    }
}
