/*
 * Forwards every property change from the new-purchase page, where the dialog registers it, to the
 * dialog's onPurchase handler.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PurchaseListener implements PropertyChangeListener {
    final PurchaseDialog dialog;

    PurchaseListener(PurchaseDialog aThis) {
        this.dialog = aThis;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        dialog.onPurchase(evt);
    }
}
