/*
 * Starts a test transaction on the owning GatewayTestDialog for each action event and discards the
 * true or false result it returns.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunTestTransactionListener implements ActionListener {
    final GatewayTestDialog owner;

    RunTestTransactionListener(GatewayTestDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.runTestTransaction();
    }
}
