/*
 * Mouse handling for the direction indicator: hover state for rollover images, and presses that
 * either flip the direction or, in label mode, ask for a new marker spacing.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.core.DisplayUtil;
import R.MessageDialog;

class DirectionIndicatorListener extends MouseAdapter {
	DirectionIndicatorListener(DirectionIndicator indicator) {
		super();
		this.indicator=indicator;
	}

	public void mouseEntered(MouseEvent evt) {
		indicator.hovered=true;
		indicator.repaint();
	}
	public void mouseExited(MouseEvent evt) {
		indicator.hovered=false;
		indicator.repaint();
	}
	public void mousePressed(MouseEvent evt) {
		//Update anchors
		if (indicator.showLabel) {
			// The prompt is prefilled with the current marker spacing.
			String val=MessageDialog.showInputWithValue(DisplayUtil.getMainFrame(), "Enter the number of audio sync clicks ticks the anchors?",indicator.parentView.getMarkerSpacing() +"");
			try {
				// A snapshot is taken before the change and committed only if parsing and
				// setPositionRange succeed; a cancelled or non-numeric entry throws and the commit
				// is skipped.
				indicator.parentView.config.getEditSession().takeSnapshot(this, "Equalize Audio Sync at "+ indicator.parentView.formatRange());
				indicator.parentView.setPositionRange(Integer.parseInt(val));
				indicator.parentView.config.getEditSession().commitPendingSnapshot(true);
			}
			catch (Exception e) {//just abort on invalid entry
				
			}
		}
		else {
			// Outside label mode a press switches right to left and any other state to right.
			if (indicator.isOn()) indicator.setState(DirectionIndicator.STATE_LEFT);
			else indicator.setState(DirectionIndicator.STATE_RIGHT);
		}
	}
	final DirectionIndicator indicator;
}
