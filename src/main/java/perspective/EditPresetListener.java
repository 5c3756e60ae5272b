/*
 * Forwards each action event from the edit button to the perspective window, which opens the
 * preset editor.
 */
package perspective;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditPresetListener implements ActionListener {

	final PerspectiveWindow window;

	EditPresetListener(PerspectiveWindow window) {

		this.window = window;
	}
	@Override
	public void actionPerformed(ActionEvent event) {

		window.openPresetEditor(event);
	}

}
