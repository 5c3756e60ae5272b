/*
 * Adapter that hands every action event from the export button to FigurineEditorPanel.onExport,
 * which does all the work.
 */
package perspective;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener {
	ExportActionListener (FigurineEditorPanel adaptee) {
		target = adaptee;
	}

	@Override
	public void actionPerformed (ActionEvent e) {
		target.onExport (e);
	}

	private final FigurineEditorPanel target;
}
