/*
 * Attached to each image worker a page spawns; once every worker in the group is ready, it marks
 * that page worker ready.
 */
package app.util;

class CompletionListener extends CacheListener {

	final CacheWorker worker;

	CompletionListener(CacheWorker o) {

		super();

		worker = o;
	}

	// listener methods

	public void onUpdated(CacheEvent e) {

		if (e.isType(CacheEvent.STATE_READY) && worker.group.allDone()) {

			worker.setState(CacheEvent.STATE_READY);

			if (worker.verbose)
				worker.stopGroup();
		}
	}
}
