/*
 * Adapter that hands every item event from the custom checkbox to
 * FigurineEditorPanel.onCustomToggled, which does all the work.
 */
package perspective;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CustomCheckBoxListener implements ItemListener {
	CustomCheckBoxListener (FigurineEditorPanel adaptee) {
		target = adaptee;
	}

	@Override
	public void itemStateChanged (ItemEvent e) {
		target.onCustomToggled (e);
	}

	private final FigurineEditorPanel target;
}
