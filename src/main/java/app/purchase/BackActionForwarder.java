/*
 * Passes every action event it receives straight to onBack of the CardPaymentPanel given at
 * construction.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackActionForwarder implements ActionListener {
    final CardPaymentPanel owner;

    BackActionForwarder(final CardPaymentPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.onBack(e);
    }
}
