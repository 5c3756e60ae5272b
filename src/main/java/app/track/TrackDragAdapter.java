package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Forwards mouse drags to the controls panel. */
class TrackDragAdapter extends MouseMotionAdapter {
	final WaveformPanel track;
	TrackDragAdapter(WaveformPanel track) { this.track = track; }

/**
 * Drags are handed straight to the controls panel's drag handler.
 */
@Override public void mouseDragged(MouseEvent e) { track.onDrag(e); }};
