/*
 * Adapter that hands every action event from the import button to FigurineEditorPanel.onImport,
 * which does all the work.
 */
package perspective;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportActionListener implements ActionListener {
	ImportActionListener (FigurineEditorPanel adaptee) {
		target = adaptee;
	}

	@Override
	public void actionPerformed (ActionEvent e) {
		target.onImport (e);
	}

	private final FigurineEditorPanel target;
}
