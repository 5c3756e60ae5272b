/*
 * Passes the OK button's action event unchanged to the dialog's onOk, which validates and records
 * the entered code.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
    final EnsembleCodeDialog dialog;

    OkActionListener(EnsembleCodeDialog dialog) {
        this.dialog = dialog;
    }
    @Override 
    public void actionPerformed(ActionEvent e) {
        dialog.onOk(e);
    }
}
