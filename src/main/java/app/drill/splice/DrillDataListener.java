package app.drill.splice;

import app.core.LocalizedStrings;
import R.MessageDialog;
import app.track.TrackAdapter;
import app.track.TrackEvent;

class DrillDataListener extends TrackAdapter
{
	final DrillRewritePanel2 panel;

	DrillDataListener( DrillRewritePanel2 panel )
	{ this.panel = panel; }

	@Override
	public void onOpen( TrackEvent e )
	{
		panel.endIndex = e.getLeftCount();
		panel.startIndex = e.getRightCount();
		panel.resolution = e.getCenterCount();
		panel.duration = e.getLeftWidth();
		panel.tempo = e.getIndex();
		if (!panel.active) return;

		panel.handleEditApplied(e);
		// A resolution of -1 only triggers an informational message after the edit has been
		// handled.
		if (panel.resolution == -1)
			MessageDialog.showInfoDefault(LocalizedStrings.getString("DrillRewritePanel.45")); //$NON-NLS-1$
	}

	@Override
	public void onChange( TrackEvent e )
	{
		// Inverted mode drives which page the overlay draws and deactivates the sequence.
		panel.inverted = e.getWidth() == TrackEvent.ALTERNATE_MODE;
		if (!panel.active) return;
		
		panel.handleSelectionChange(e);
	}

	@Override
	public void onClose( TrackEvent e )
	{
		panel.pitch = e.getLeftCountCopy();
	}
	
	@Override
	public void onRefresh( TrackEvent e )
	{
		panel.tempo = e.getIndex();
	}
}
