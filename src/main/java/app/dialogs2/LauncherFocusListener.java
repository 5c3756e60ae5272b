/*
 * Passes window-gained-focus events to the launcher's onWindowFocus so that the Done button's
 * visibility is checked again; lost-focus events are ignored.
 */
package app.dialogs2;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class LauncherFocusListener
	implements WindowFocusListener
{
	final EditorLauncherDialog launcher;

	LauncherFocusListener(EditorLauncherDialog launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public void windowGainedFocus(WindowEvent evt)
	{
		launcher.onWindowFocus(evt);
	}

	@Override
	public void windowLostFocus(WindowEvent evt)
	{
	}
}
