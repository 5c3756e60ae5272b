/*
 * Copies the track view's range counts, layer, index and display mode into the controller's
 * package fields. Range and display-mode changes are then forwarded to the controller only while
 * it is active. Playhead and track events only update fields.
 */
package app.drill.splice;

import app.core.LocalizedStrings;
import R.MessageDialog;
import app.track.TrackAdapter;
import app.track.TrackEvent;

class DrillDataListener extends TrackAdapter
{
	final DrillRewriteController controller;

	DrillDataListener( DrillRewriteController controller )
	{ this.controller = controller; }

	@Override
	public void onRangeSelected( TrackEvent e )
	{
		controller.endIndex = e.getLeftCount();
		controller.startIndex = e.getRightCount();
		controller.trackDirection = e.getCenterCount();
		controller.tabLayer = e.getLayer();
		controller.bridgeIndex = e.getIndex();
		// The fields above are stored even while inactive, so the span, layer and bridge index are
		// already current when startEditing runs.
		if (!controller.active) return;

		controller.handleEditApplied(e);
		// A track direction of -1 only triggers an informational message after the edit has been
		// handled.
		if (controller.trackDirection == -1)
			MessageDialog.showInfoDefault(LocalizedStrings.getString("DrillRewritePanel.45")); //$NON-NLS-1$
	}

	@Override
	public void onDisplayModeChanged( TrackEvent e )
	{
		controller.inverted = e.getDisplayMode() == TrackEvent.ALTERNATE_MODE;
		if (!controller.active) return;
		
		controller.handleSelectionChange(e);
	}

	@Override
	public void onPlayheadMoved( TrackEvent e )
	{
		controller.playheadCount = e.getLeftCountCopy();
	}
	
	@Override
	public void onTrackChanged( TrackEvent e )
	{
		controller.bridgeIndex = e.getIndex();
	}
}
