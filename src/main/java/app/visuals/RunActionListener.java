/*
 * Passes each action event from its control to the utilities panel's run handler.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {
    final UtilitiesPanel panel;
    RunActionListener(UtilitiesPanel panel) {
        this.panel = panel;
    }


	public void actionPerformed(ActionEvent e) {
		panel.onRun(e);
	}

}
