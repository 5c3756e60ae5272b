package app.drill.splice;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Respond to deselection event for performer by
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
	 * @see app.ui.SettingListener#onDeselect(app.ui.SettingEvent)
	 */
	@Override
	public void onDeselect(SettingEvent event)
	{
		// Outside an active splice, deselection is ignored.
		if (!panel.isPopupShowing())
			return;
		panel.pauseAndRefresh();
	}

}
