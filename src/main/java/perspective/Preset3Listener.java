/*
 * Forwards the action event of the third preset button to the window, which applies that slot's
 * stored rotation.
 */
package perspective;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Preset3Listener implements ActionListener {

	final PerspectiveWindow window;

	Preset3Listener(PerspectiveWindow window) {

		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		window.selectPreset(event);
	}

}
