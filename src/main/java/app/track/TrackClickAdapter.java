package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <b>TrackClickAdapter</b> is a mouse adapter listens for mouse events on a {@link ControlsPanel} object
 */
class TrackClickAdapter extends MouseAdapter {
	final ControlsPanel track;
	TrackClickAdapter(ControlsPanel track) { this.track = track; }
	
/**
 * Presses are handed straight to the controls panel's click handler.
 */
@Override public void mousePressed(MouseEvent e) { track.handleClick(e); }};
