package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Mouse listener on the check box element of the controls panel. */
class TrackCheckBoxAdapter extends MouseAdapter {
	final WaveformPanel track;
	TrackCheckBoxAdapter(WaveformPanel track) { this.track = track; }
	
/**
 * Toggles the check box first and then locks the pager to its new selected state, so the two
 * always match after a press.
 */
@Override public void mousePressed(MouseEvent mouseEvent) {
	track.scrollButton.toggleChecked();
	track.selectionPanel.setLinked(track.scrollButton.isSelected());
}};
