/*
 * Forwards each action event from the reset button to the editor dialog, which clears every stored
 * preset.
 */
package perspective;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {

	final PresetEditorDialog dialog;

	ResetListener(PresetEditorDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		dialog.resetPreset(event);
	}

}
