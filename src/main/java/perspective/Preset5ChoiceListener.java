/*
 * Forwards each mouse click on the fifth slot button to the editor dialog, which saves the current
 * rotation there.
 */
package perspective;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Preset5ChoiceListener extends MouseAdapter {

	final PresetEditorDialog dialog;

	Preset5ChoiceListener(PresetEditorDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent event ) {

		dialog.choosePreset(event);
	}

}
