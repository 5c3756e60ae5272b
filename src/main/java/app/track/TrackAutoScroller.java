/*
 * Eases an anchor toward a target x on a 30 ms Swing timer, halving the remaining gap each tick
 * for up to 20 frames; the last frame snaps exactly to the target and calls the track's
 * enforceOrder.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import app.core.DisplayUtil;

/**
 * <b>TrackAutoScroller</b> animates the horizontal movement of an {@link Anchor}.
 */
class TrackAutoScroller implements ActionListener {
	final Anchor panel;
	
	private Timer timer;
	private int duration, framesLeft, distance, velocity, targetX, startX;

	/** Creates a new instance of TrackAutoScroller. */
	public TrackAutoScroller(Anchor panel) {
		this.panel = panel;
		
		this.duration = 20;
		this.timer = new Timer(30, this);
		this.timer.setRepeats(true);
	}

	@Override public void actionPerformed(ActionEvent event) {
		int currentX;
		
		framesLeft--;
		
		if (framesLeft < 0) {
			timer.stop();
			panel.moveTo(startX + distance);
			panel.track.enforceOrder();
			return;
		}

		currentX = (startX +  distance) - velocity;
		panel.moveTo(currentX);

		// From startX 0 with distance 100, velocity starts at 50, so positions run 50, 75, 87, 93
		// as velocity rounds to 25, 13, 7, 4.
		velocity = Math.round((float)velocity / 2.0F);
		if (velocity == 0) framesLeft = 0;
	}

	/** Slides the track to the specified x position. */
	public void scrollTo(int x) {
		framesLeft = duration;
		startX = panel.getLocation().x;
		if (panel.isState(Anchor.LEFT_SIDE)) startX += panel.track.tabWidth; 
		
		targetX = x;
		distance = targetX - startX;
		velocity = distance / 2;
		
		// With effects off, framesLeft of -1 sends this direct call into the final branch, so the
		// anchor is placed at once.
		if (! DisplayUtil.isEffectsEnabled()) {
			framesLeft = -1;
			actionPerformed(null);
			return;
		}

		timer.start();
	}
}
