package realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InitTimerListener implements ActionListener
{
	
	final CinematicInitWatcher watcher;

	
	InitTimerListener(CinematicInitWatcher watcher)
	{
		this.watcher = watcher;
	}


	@Override
	public void actionPerformed(ActionEvent ev)
	{
		// Each tick gives up if the driver was abandoned or 3000 ms have passed. It then waits
		// until the target frame is reached and the cinematic reports initialized.
		if (this.watcher.driver.listener == null)
		{
			// this cinematic has been abandoned
		  this.watcher.pollTimer.stop();
		  this.watcher.pollTimer = null;
		  return;
		}

		if (System.currentTimeMillis() > this.watcher.startTime + 3000)
		{
			// we've waited too long without being initialized
			System.out.println("Cinematic initialization timed out...");
		  this.watcher.pollTimer.stop();
		  this.watcher.pollTimer = null;
		  return;
		}

		if (this.watcher.driver.appState.getFrameCount() < this.watcher.initFrameTarget)
		{
			// wait till cinematic initializes next frame
			return;
		}

		if (!this.watcher.driver.cinematic.isInitialized())
		{
			// if not initialized, continue to wait
			return;
		}
		

		// The timer is stopped before the state changes, so INITIALIZED is reported only once.
		this.watcher.pollTimer.stop();
		this.watcher.pollTimer = null;
		this.watcher.driver.setState(CinematicDriver.STATE_INITIALIZED);
	}

	
}
