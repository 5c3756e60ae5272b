/*
 * Passes each action event from the close button to EditorLauncherDialog.hideDialog, which only
 * hides the dialog.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener2
	implements ActionListener
{
	final EditorLauncherDialog launcher;

	CloseListener2(EditorLauncherDialog launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		launcher.hideDialog(evt);
	}
}
