package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import app.core.DisplayUtil;

/**
 * The <b>TrackScrollAnimator</b> is used internally by {@link WaveformPanel} to manage scrolling animation.
 */
class TrackScrollAnimator implements ActionListener {
	final WaveformPanel trackView;
	
	private final Timer timer;
	private int totalFrames, framesLeft,
	distance, velocity, targetX, startX;
	private boolean pinned;

	/** Creates a new instance of TrackScrollAnimator. */
	public TrackScrollAnimator(WaveformPanel trackView) {
		this.trackView = trackView;
		this.totalFrames = 20;
		this.pinned = false;
		
		this.timer = new Timer(30, this);
		this.timer.setRepeats(true);
	}
	
	/**
	 * One frame of an easing slide; each tick moves the offset to the target minus the remaining
	 * velocity.
	 */
	@Override public void actionPerformed(ActionEvent event) {
		int currentX;
		framesLeft--;

		// Past the last frame the offset snaps exactly to the target, so rounding in the easing
		// never leaves the strip short.
		if (framesLeft < 0) {
			timer.stop();
			trackView.setScrollOffset(-startX - distance, pinned);
			trackView.repaint();
			return;
		}

		currentX = (startX +  distance) - velocity;
		trackView.setScrollOffset(-currentX, pinned);

		// Velocity shrinks by 1.25 each frame, for example 100, 80, 64, 51; once it rounds to 0
		// the next tick finishes the slide.
		velocity = Math.round((float)velocity / 1.25F);
		if (velocity == 0) framesLeft = 0;
	}

	/** Slides the tabs to the specified x position.  Left y-position not changed. */
	public void animateTo(int x) {
		framesLeft = totalFrames;
		startX = trackView.getScrollOffset();
		targetX = Math.max(x, 0);
		distance = targetX - startX;
		velocity = distance / 2;
		
		// With effects off, the frame count is set so the call below lands on the target at once
		// and the timer never starts.
		if (! DisplayUtil.isEffectsEnabled()) {
			framesLeft = -1;
			actionPerformed(null);
			return;
		}

		timer.start();
	}
	
	/** Slides the tabs to the specified x position.  Left y-position not changed. */
	public void animateTo(int x, boolean pin) {
		pinned = pin;
		framesLeft = totalFrames;
		startX = trackView.getScrollOffset();
		targetX = Math.max(x, 0);
		distance = targetX - startX;
		velocity = distance / 2;
		
		if (! DisplayUtil.isEffectsEnabled()) {
			framesLeft = -1;
			actionPerformed(null);
			return;
		}

		timer.start();
	}
}
