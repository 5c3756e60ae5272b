package analyzer.ui;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * Follows the track: the marked page range becomes the panel's range, and the cursor mode its
 * selection mode.
 */
class ClinicStateListener extends TrackAdapter {
	final AbstractAnalyzerPanel panel;

	ClinicStateListener(AbstractAnalyzerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onTrackChanged(TrackEvent event) {
		panel.setRange(event.getLeftCount(), event.getRightCount());
	}

	@Override
	public void onDisplayModeChanged(TrackEvent event) {
		panel.selectionMode = event.getDisplayMode();
		panel.repaint();
	}
}
