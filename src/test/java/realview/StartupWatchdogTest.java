package realview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class StartupWatchdogTest
{
	/**
	 * The queue holds at most 4 statuses. Once it is full, add throws IllegalStateException in the
	 * listener, so more than four reports would not be queued.
	 */
	private static BlockingQueue<WorldStatus> failures(AppContext view)
	{
		final BlockingQueue<WorldStatus> failed = new ArrayBlockingQueue<WorldStatus>(4);
		view.addListener(new WorldListener()
		{
			public void onUpdate(WorldStatus s) { failed.add(s); }
		});
		return failed;
	}

	@Test
	void startThatHangsIsReportedWithItsPhase() throws Exception
	{
		AppContext view = new AppContext();
		BlockingQueue<WorldStatus> failed = failures(view);
		// A 50 ms delay puts the report well inside the 5 s poll.
		new StartupWatchdog(view, 3).setDelay(50);
		WorldStatus status = failed.poll(5, TimeUnit.SECONDS);
		assertEquals(3, status.phase);
		assertEquals("RVWorld startup timed out.", status.error.getMessage());
	}

	@Test
	void readyViewIsNotReportedAndANewPhaseReplacesTheOldWatch() throws Exception
	{
		AppContext view = new AppContext();
		BlockingQueue<WorldStatus> failed = failures(view);
		new StartupWatchdog(view, 1).setDelay(50);
		// This is the same view, so the second watchdog's watch takes the place of the first
		// one's.
		new StartupWatchdog(view, 2).setDelay(300);
		// The first watch would have fired by now had the second not replaced it.
		Thread.sleep(150);
		// Ready comes at about 150 ms, before the 300 ms watch ends. The 400 ms poll then runs
		// past the time that watch would have fired.
		view.setReady(true);
		assertNull(failed.poll(400, TimeUnit.MILLISECONDS));
	}
}
