package app.drill.splice;

import app.core.LocalizedStrings;

import status.HistoryEvent;
import status.HistoryListenerAdapter;

/**
 * Respond to time change event by
 * enabling or disabling the commit button.
 */
class TimeListener extends HistoryListenerAdapter
{
	final DrillRewritePanel panel;
	
	TimeListener(DrillRewritePanel dialog)
	{
		panel = dialog;
	}

	
	/** 
	 * @see status.HistoryListenerAdapter#onChanged(status.HistoryEvent)
	 */
	@Override
	public void onChanged(HistoryEvent event)
	{
		// History changes outside an active splice are ignored.
		if (!panel.isPopupShowing())
			return;

		// Determine whether time has advanced.
		long rule = event.getFromId();

		//Set the overdue variable, then update the button style
		panel.overdue = rule != -1 && panel.referenceTime != -1 && event.getFromId() > panel.referenceTime;
		// When overdue, the button shows the overdue text plus the history entry's name; otherwise
		// it shows the normal commit text.
		panel.commitButton.setText(panel.overdue 
				? LocalizedStrings.getString("DrillRewritePanel.23")+" "+event.getFromName() 
				: LocalizedStrings.getString("DrillRewritePanel.24"));
		panel.refreshControls();
	}

}
