/*
 * Calls the dialog's proceed() each time its timer fires; the dialog attaches it to the one-shot
 * 100 ms refreshTimer.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProceedTimerListener implements ActionListener {
    final PurchaseDialog dialog;

    ProceedTimerListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.proceed();
    }
}
