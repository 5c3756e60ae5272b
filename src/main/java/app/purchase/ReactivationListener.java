/*
 * Forwards every property change from the reactivation page, where the dialog registers it, to the
 * dialog's onReactivationResult handler.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ReactivationListener implements PropertyChangeListener {
    final PurchaseDialog dialog;

    ReactivationListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        dialog.onReactivationResult(evt);
    }
}
