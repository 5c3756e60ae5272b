/*
 * Forwards every property change from the order summary page, where the dialog registers it, to
 * the dialog's onProcessInput handler.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ProcessInputListener implements PropertyChangeListener {
    final PurchaseDialog dialog;

    ProcessInputListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        dialog.onProcessInput(evt);
    }
}
