package app.drill.splice;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Respond to the tool host being shown by
 * pausing the editing controls.
 */
class PerformerStateListener extends SettingListener
{
	final DrillRewritePanel panel;
	
	PerformerStateListener(DrillRewritePanel dialog)
	{
		panel = dialog;
	}

	/** 
	 * @see app.ui.SettingListener#onShown(app.ui.SettingEvent)
	 */
	@Override
	public void onShown(SettingEvent event)
	{
		// Outside an active splice, showing is ignored.
		if (!panel.isPopupShowing())
			return;
		panel.pauseAndRefresh();
	}

}
