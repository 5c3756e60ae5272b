/*
 * Forwards the code-entry button's action event, unchanged, to the panel's submitCode, which
 * handles a typed name-and-code pair.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CodeSubmitListener implements ActionListener {

    final PluginReactivatePanel panel;

    CodeSubmitListener(PluginReactivatePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        panel.submitCode(actionEvent);
    }
}
