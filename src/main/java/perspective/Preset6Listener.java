/*
 * Forwards the action event of the sixth preset button to the window, which applies that slot's
 * stored rotation.
 */
package perspective;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Preset6Listener implements ActionListener {

	final PerspectiveWindow window;

	Preset6Listener(PerspectiveWindow window) {

		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		window.selectPreset(event);
	}

}
