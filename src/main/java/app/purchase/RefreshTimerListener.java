/*
 * Calls the dialog's refresh() each time its timer fires; the dialog attaches it to the one-shot
 * 500 ms proceedTimer.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener implements ActionListener {
    final PurchaseDialog dialog;

    RefreshTimerListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.refresh();
    }
}
