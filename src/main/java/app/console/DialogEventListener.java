/*
 * Rebuilds the detached console dialog whenever the preferences report a change.
 */
package app.console;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

class DialogEventListener extends SettingsListener
{
	final ConsoleDialog dialog;

	DialogEventListener(ConsoleDialog dialogout){
		dialog = dialogout;
	}

	@Override
	public void onSettingsChanged(SettingsEvent event)
	{
		dialog.refresh();
	}
}
