/*
 * Forwards the action event of the fifth preset button to the window, which applies that slot's
 * stored rotation.
 */
package perspective;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Preset5Listener implements ActionListener {

	final PerspectiveWindow window;

	Preset5Listener(PerspectiveWindow window) {

		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		window.selectPreset(event);
	}

}
