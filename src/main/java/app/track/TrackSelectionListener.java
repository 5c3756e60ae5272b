package app.track;

import model2.DocumentEvent;
import model2.DocumentListener;

/**
 * <b>TrackSelectionListener</b> forwards document cursor events to the pager of the track view.
 */
class TrackSelectionListener extends DocumentListener {
	final TrackContainer container;
	TrackSelectionListener(TrackContainer container) { this.container = container; }
@Override
public void onCursorMoved(DocumentEvent e) {
	// Cursor moves go only to the pager.
	container.trackView.selectionPanel.updateMarkers(e);
}}
