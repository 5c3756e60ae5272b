/*
 * Routes the exit button's action event to the panel's closeDialog, which hides the purchase
 * dialog that owns the panel.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {

    final PluginReactivatePanel panel;

    ExitListener(PluginReactivatePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        panel.closeDialog(actionEvent);
    }
}
