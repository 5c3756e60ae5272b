/*
 * Adapter that hands every action event from the save button to FigurineEditorPanel.onSave, which
 * does all the work.
 */
package perspective;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {
	SaveActionListener (FigurineEditorPanel adaptee) {
		target = adaptee;
	}

	@Override
	public void actionPerformed (ActionEvent e) {
		target.onSave (e);
	}

	private final FigurineEditorPanel target;
}
