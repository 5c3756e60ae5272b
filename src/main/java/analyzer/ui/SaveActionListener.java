/*
 * Forwards the OK button's action to the dialog's saveAndClose, which stores the settings and
 * hides the dialog.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener
	implements ActionListener
{

	SaveActionListener(CollisionAnalyzerPanel2 dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		dialog.saveAndClose(event);
	}

	final CollisionAnalyzerPanel2 dialog;
}
