/*
 * Clears the dialog's confirmed flag and hides it, so a caller checking isConfirmed after the
 * modal show sees false.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolCancelListener implements ActionListener {
    final SymbolInputDialog dialog;

    SymbolCancelListener(SymbolInputDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.confirmed = false;
        this.dialog.setVisible(false);
    }
}
