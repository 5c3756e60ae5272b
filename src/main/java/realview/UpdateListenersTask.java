package realview;

import java.util.Vector;

class UpdateListenersTask implements Runnable {

	final AppContext owner;

	UpdateListenersTask(AppContext owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		// Iterating over a clone lets listeners register or remove listeners during onStart.
		for (WorldListener listener : (Vector<WorldListener>) owner.listeners.clone())
			listener.onStart();
	}
}
