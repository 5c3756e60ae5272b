package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Mouse listener on the check box element of the controls panel. */
class TrackCheckBoxAdapter extends MouseAdapter {
	final ControlsPanel track;
	TrackCheckBoxAdapter(ControlsPanel track) { this.track = track; }
	
/**
 * Toggles the check box first and then locks the pager to its new selected state, so the two
 * always match after a press.
 */
@Override public void mousePressed(MouseEvent mouseEvent) {
	track.scrollBar.toggleChecked();
	track.pager.setLocked(track.scrollBar.isSelected());
}};
