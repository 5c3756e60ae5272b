package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <b>TrackClickAdapter</b> is a mouse adapter listens for mouse events on a {@link WaveformPanel} object
 */
class TrackClickAdapter extends MouseAdapter {
	final WaveformPanel track;
	TrackClickAdapter(WaveformPanel track) { this.track = track; }
	
/**
 * Presses are handed straight to the controls panel's click handler.
 */
@Override public void mousePressed(MouseEvent e) { track.onWaveformToggle(e); }};
