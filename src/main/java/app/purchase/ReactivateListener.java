/*
 * Passes the reactivate button's action event to the panel's reactivateProducts, which checks each
 * filled-in code field.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReactivateListener implements ActionListener {

    final PluginReactivatePanel panel;

    ReactivateListener(PluginReactivatePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        panel.reactivateProducts(actionEvent);
    }
}
