package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Forwards mouse presses to the controls panel. */
class TrackPressAdapter extends MouseAdapter {
	final WaveformPanel track;
	TrackPressAdapter(WaveformPanel track) { this.track = track; }
	
/**
 * Presses are handed straight to the controls panel's press handler.
 */
@Override public void mousePressed(MouseEvent e) { track.onPressStart(e); }};
