/*
 * Forwards every property change from the shipping page, where the dialog registers it, to the
 * dialog's onVerifyInput handler.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class VerifyInputListener implements PropertyChangeListener {
    final PurchaseDialog dialog;

    VerifyInputListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        dialog.onVerifyInput(evt);
    }
}
