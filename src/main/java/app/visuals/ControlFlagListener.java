/*
 * On any action, marks both of the panel's combo selections dirty and asks the panel's parent to
 * enable its apply control.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlFlagListener implements ActionListener {
    final VisualsPanel panel;

    ControlFlagListener(VisualsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
		panel.secondComboDirty = true;
		panel.firstComboDirty = true;
        panel.parent.enableApply();
    }
}
