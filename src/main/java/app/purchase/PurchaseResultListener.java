/*
 * Forwards every property change from the order-processing page, where the dialog registers it, to
 * the dialog's onPurchaseResult handler.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PurchaseResultListener implements PropertyChangeListener {
    final PurchaseDialog dialog;

    PurchaseResultListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        dialog.onPurchaseResult(evt);
    }
}
