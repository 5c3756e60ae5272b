/*
 * Hands every property change event unchanged to onPropertyChange of the CardPaymentPanel given at
 * construction, which acts on UserInput changes.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeForwarder implements PropertyChangeListener {
    final CardPaymentPanel owner;

    PropertyChangeForwarder(final CardPaymentPanel owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
       owner.onPropertyChange(e);
    }
}
