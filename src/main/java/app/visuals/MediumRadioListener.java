/*
 * Passes each action event from its control straight to the props panel's medium-size handler.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MediumRadioListener implements ActionListener {
    final VisualsPropsPanel panel;
    MediumRadioListener(VisualsPropsPanel panel) {
        this.panel = panel;
    }


	public void actionPerformed(ActionEvent e) {
		panel.onMediumSelected(e);
	}

}
