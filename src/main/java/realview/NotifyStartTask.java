/*
 * Calls onStart on each listener over a cloned vector, so listeners changing the list mid-loop
 * don't disturb iteration.
 */
package realview;

import java.util.Vector;

class NotifyStartTask implements Runnable {

	final AppContext owner;

	NotifyStartTask(AppContext owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		for (WorldListener listener : (Vector<WorldListener>) owner.listeners.clone())
			listener.onStart();
	}
}
