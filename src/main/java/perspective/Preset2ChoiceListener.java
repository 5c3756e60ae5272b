/*
 * Forwards each mouse click on the second slot button to the editor dialog, which saves the
 * current rotation there.
 */
package perspective;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Preset2ChoiceListener extends MouseAdapter {

	final PresetEditorDialog dialog;

	Preset2ChoiceListener(PresetEditorDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent event ) {

		dialog.choosePreset(event);
	}

}
