package realview;

class NotifyListenersTask implements Runnable {

	final WorldEvent event;
	final AppContext owner;

	NotifyListenersTask(AppContext owner, WorldEvent event) {

		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {

		// This iterates the live vector, unlike NotifyStartTask, which iterates a clone.
		for (WorldListener listener : owner.listeners)
			listener.onDetail(event);
	}
}
