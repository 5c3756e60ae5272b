/*
 * Adapter that hands every item event from the figurine combo box to
 * FigurineEditorPanel.onFigurineSelected, which ignores deselections.
 */
package perspective;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FigurineSelectionListener implements ItemListener {
	FigurineSelectionListener (FigurineEditorPanel adaptee) {
		target = adaptee;
	}

	@Override
	public void itemStateChanged (ItemEvent e) {
		target.onFigurineSelected (e);
	}

	private final FigurineEditorPanel target;
}
