/*
 * Tracks press and hover on an anchor: a press blocks the container's auto-hide and, in size mode
 * with drag enabled, takes an undo snapshot that release commits.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Mouse listener on an anchor; tracks its press and hover state and records the audio sync edit. */
class TrackSliderMouseAdapter extends MouseAdapter {
	final Anchor panel;
	TrackSliderMouseAdapter(Anchor panel) { this.panel = panel; }
	
@Override public void mousePressed(MouseEvent e) {
	panel.active = true;		
	panel.dragOrigin = e.getPoint();
	// While blocked, the hover poller keeps resetting its idle count, so the track cannot
	// auto-hide mid-drag.
	panel.track.host.setBlocked(true);		
	if (panel.track.isDragEnabled() && panel.isState(Anchor.SIZE_MODE))
		panel.track.config.getEditSession().takeSnapshot(this, "Adjust Audio Sync during " + panel.track.formatRange());
}

@Override public void mouseReleased(MouseEvent e) {
	panel.active = false;	
	panel.track.host.setBlocked(false);
	if (panel.track.isDragEnabled() && panel.isState(Anchor.SIZE_MODE)) {
		panel.track.config.getEditSession().commitPendingSnapshot(true);
	}
	// A width of 10 gives a limit of 40.
	panel.rightLimit = panel.getWidth() * 4;
}

@Override public void mouseEntered(MouseEvent e) {
	panel.hovered = true;
	panel.repaint();	
}

@Override public void mouseExited(MouseEvent e) {
	panel.hovered = false;
	panel.repaint();	
}};
