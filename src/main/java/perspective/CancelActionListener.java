/*
 * Adapter that hands every action event from the cancel button to FigurineEditorPanel.onCancel,
 * which does all the work.
 */
package perspective;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
	CancelActionListener (FigurineEditorPanel adaptee) {
		target = adaptee;
	}

	@Override
	public void actionPerformed (ActionEvent e) {
		target.onCancel (e);
	}

	private final FigurineEditorPanel target;
}
