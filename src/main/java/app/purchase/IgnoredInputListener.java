/*
 * Forwards every property change from the receipt page, where the dialog registers it, to
 * onIgnoredInput, which does nothing with it.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class IgnoredInputListener implements PropertyChangeListener {
    final PurchaseDialog dialog;

    IgnoredInputListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        dialog.onIgnoredInput(evt);
    }
}
