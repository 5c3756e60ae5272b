/*
 * Forwards every property change from the renew-or-upgrade page, where the dialog registers it, to
 * the dialog's onUserChoice handler.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class UserChoiceListener implements PropertyChangeListener {
    final PurchaseDialog dialog;

    UserChoiceListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        dialog.onUserChoice(evt);
    }
}
