/*
 * Passes every action event it receives straight to onContinue of the CardPaymentPanel given at
 * construction.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContinueActionForwarder implements ActionListener {
    final CardPaymentPanel owner;

    ContinueActionForwarder(final CardPaymentPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       owner.onContinue(e);
    }
}
