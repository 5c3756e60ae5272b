/*
 * Passes each action event from its control to the utilities panel's open-dialog handler.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogActionListener implements ActionListener {
    final UtilitiesPanel panel;
    OpenDialogActionListener(UtilitiesPanel panel) {
        this.panel = panel;
    }


	public void actionPerformed(ActionEvent e) {
		panel.onOpenDialog(e);
	}

}
