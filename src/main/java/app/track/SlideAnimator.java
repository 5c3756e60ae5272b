package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * <b>SlideAnimator</b> is the animation controller for {@link TrackContainer} show and hide transitions.
 */
class SlideAnimator implements ActionListener {
    final TrackContainer container;
    
    private final Timer timer;

	/**
	 * Eases the panel's y position, with the velocity halving each frame over at most ten 30 ms
	 * frames.
	 */
	private int duration, framesLeft, distance, velocity, endY, startY;

	public SlideAnimator(TrackContainer container) {
		this.container = container;
		
		this.duration = 10;
		this.timer = new Timer(30, this);
		this.timer.setRepeats(true);
	}
	
	@Override public void actionPerformed(ActionEvent event) {
		int currentY;
		
		framesLeft--;
		// On the last frame the velocity is forced to 0, so the panel lands exactly on the end
		// position.
		if (framesLeft < 0) {
			timer.stop();
			velocity = 0;
		}

		currentY = (startY +  distance) - velocity;
		container.setLocation(0, currentY);

		velocity /= 2;
		if (velocity == 0) framesLeft = 0;
	}

	/** Slides the track to the specified y position. */
	private void slideBetween(int y1, int y2) {
		framesLeft = duration;
		startY = y1;
		endY = y2;

		distance = endY - startY;
		velocity = distance / 2;
		timer.start();
	}
	
	/** Causes the animator to begin moving the track upward */
	public void slideIn() {
		// Ignored while a slide is running, when auto hide is off, or when already unhidden;
		// sliding in moves from the total height up to the available height.
		if (timer.isRunning() || !container.hidden || container.visibility == Visibility.Unhidden) return;
		container.visibility = Visibility.Unhidden;
		slideBetween(container.totalHeight, container.availableHeight);
	}

	/** Causes the animator to begin moving the track downward */
	public void slideOut() {
		if (timer.isRunning() || !container.hidden || container.visibility == Visibility.Hidden) return;
		
		container.visibility = Visibility.Hidden;
		slideBetween(container.availableHeight, container.totalHeight);
	}

	/**
	 * Moves to the resting position whatever the current state, timer or hidden flag.
	 */
	public void reslide() { slideBetween(container.totalHeight, container.availableHeight); }
}
