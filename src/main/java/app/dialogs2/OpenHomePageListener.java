/*
 * Passes Fabric button presses to openHomePage, which opens the controller's external files folder
 * rather than its Fabric subfolder.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenHomePageListener
	implements ActionListener
{
	final EditorLauncherDialog launcher;

	OpenHomePageListener(EditorLauncherDialog launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		launcher.openHomePage(evt);
	}
}
