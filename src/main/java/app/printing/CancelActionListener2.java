/*
 * Passes the Cancel button's action event unchanged to the dialog's onCancel, which clears the
 * confirmation and hides the dialog.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener2 implements ActionListener {
    final EnsembleCodeDialog dialog;

    CancelActionListener2(EnsembleCodeDialog dialog) {
        this.dialog = dialog;
    }
    @Override 
    public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
    }
}
