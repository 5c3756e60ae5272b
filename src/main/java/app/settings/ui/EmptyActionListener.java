/*
 * Action listener tied to a GatewayTestDialog whose handler is empty, so the events it receives
 * have no effect.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyActionListener implements ActionListener {
    final GatewayTestDialog owner;

    EmptyActionListener(GatewayTestDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
    }
}
