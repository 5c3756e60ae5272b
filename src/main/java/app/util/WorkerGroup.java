package app.util;

import java.util.Vector;

/**
	groups CacheWorkers so they can be tracked and stopped together.
*/

public class WorkerGroup {

	//
	// DATA MEMBERS
	//

	private Vector workers = new Vector();

    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;

	private int mode = STATE_IDLE;

	//
	// CONSTRUCTORS
	//

	public WorkerGroup () {
	}

	//
	// INTERNAL
	//

	/**
		adds a new CacheWorker to the group.
	 */

	void addWorker (CacheWorker w) {

		// Duplicates are ignored, so a worker is stopped once per stopAll.
		if (workers.indexOf(w) == -1) {
			workers.add(w);
		}
	}

	/**
		get a worker by index.
	 */

	private CacheWorker workerAt (int n) {

		return (CacheWorker) workers.elementAt(n);
	}

	//
	// INFORMATIONAL
	//

	/**
		returns whether all workers are in "ready" state.
	 */

	public synchronized boolean allDone() {

		// loop through searching for 1 or more non-ready workers

		for (int x = 0;x < workers.size();x++)
			if (!workerAt(x).isState(CacheEvent.STATE_READY))
				return false;

		// An empty group counts as done.
		return true;
	}

	/**
		stops all the threads in the group.
	 */

	public synchronized void stopAll() {

		// Each stop waits for its worker, so this can block for as long as the slowest download
		// takes to end.
		for (int x = 0;x < workers.size();x++)
			workerAt(x).stop();

		// The group is emptied afterwards; it must be refilled before reuse.
		workers.removeAllElements();
	}

}
