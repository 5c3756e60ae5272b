/*
 * Passes action events from the docs button to EditorLauncherDialog.openDocs, which opens the
 * profile's docs folder.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDocsListener
	implements ActionListener
{
	final EditorLauncherDialog launcher;

	OpenDocsListener(EditorLauncherDialog launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		launcher.openDocs(evt);
	}
}
