/*
 * Forwards every property change from the group-name page, where the dialog registers it, to the
 * dialog's onCardInput handler.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class CardInputListener implements PropertyChangeListener {
    final PurchaseDialog dialog;

    CardInputListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        dialog.onCardInput(evt);
    }
}
