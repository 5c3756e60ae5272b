/*
 * Forwards each action event from the close button to the preset editor dialog, which hides
 * itself.
 */
package perspective;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {

	final PresetEditorDialog dialog;

	CloseListener(PresetEditorDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		dialog.closeDialog(event);
	}

}
