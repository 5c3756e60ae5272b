/*
 * On an action event, shows the launcher's setup dialog; onLaunch also triggers this by calling
 * infoButton.doClick.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowInfoListener
	implements ActionListener
{
	final EditorLauncherDialog launcher;

	ShowInfoListener(EditorLauncherDialog launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		launcher.infoDialog.setVisible(true);
	}
}
