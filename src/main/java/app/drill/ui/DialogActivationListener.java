/*
 * Whenever the sheet-picking dialog's window becomes active, reloads its sheet list and reselects
 * the file name its text field shows.
 */
package app.drill.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogActivationListener extends WindowAdapter {

    final PickMideTorDialog dialog;

    DialogActivationListener(PickMideTorDialog d) {
        dialog = d;
    }

    @Override
    public void windowActivated(WindowEvent e) {
        dialog.selectSheet(dialog.fileField.getText());
    }
}
