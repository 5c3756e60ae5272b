/*
 * Starts a repeating one-millisecond Swing timer whose InitTimerListener waits for the next frame
 * and an initialized cinematic, then sets STATE_INITIALIZED. It gives up after 3000 ms or once the
 * listener is cleared.
 */
package realview;

import javax.swing.Timer;

/**
 * Watch the process of initializing and loading a new Cinematic.
 *
 */
class CinematicInitWatcher
{
	long initFrameTarget;
	long startTime;
	Timer pollTimer;

	final CinematicDriver driver;


	public CinematicInitWatcher(CinematicDriver driver)
	{
		this.driver = driver;
		this.startTime = System.currentTimeMillis();
		this.pollTimer = new Timer(1, new InitTimerListener(this));
		// One past the current frame, so polling waits at least one rendered frame.
		this.initFrameTarget = this.driver.appState.getFrameCount() + 1;
		this.pollTimer.setRepeats(true);
		this.pollTimer.start();
	}


}
