/*
 * Passes each action event from its control straight to the props panel's large-size handler.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LargeRadioListener implements ActionListener {
    final VisualsPropsPanel panel;
    LargeRadioListener(VisualsPropsPanel panel) {
        this.panel = panel;
    }



	public void actionPerformed(ActionEvent e) {
		panel.onLargeSelected(e);
	}

}
