/*
 * Forwards every property change from the card payment page, where the dialog registers it, to the
 * dialog's onShipInput handler.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ShipInputListener implements PropertyChangeListener {
    final PurchaseDialog dialog;

    ShipInputListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        dialog.onShipInput(evt);
    }
}
