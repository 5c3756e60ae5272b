/*
 * Forwards every property change from the upgrade selection page, where the dialog registers it,
 * to the dialog's onPurchaseStep handler.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PurchaseStepListener implements PropertyChangeListener {
    final PurchaseDialog dialog;

    PurchaseStepListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        dialog.onPurchaseStep(evt);
    }
}
