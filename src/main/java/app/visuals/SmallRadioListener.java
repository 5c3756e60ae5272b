/*
 * Passes each action event from its control straight to the props panel's small-size handler.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SmallRadioListener implements ActionListener {
    final VisualsPropsPanel panel;
    SmallRadioListener(VisualsPropsPanel panel) {
        this.panel = panel;
    }



	public void actionPerformed(ActionEvent e) {
		panel.onSmallSelected(e);
	}

}
