/*
 * Runnable queued by SyncServer.dispatch that runs on the event thread. For each registered
 * listener in turn it calls the one callback matching the event's code. A code with no matching
 * callback reaches no listener.
 */
package app.lordevik;

import java.util.Iterator;

class SyncServerEventDispatcher implements Runnable {
	final SyncServerEvent event;
	final SyncServer server;

	SyncServerEventDispatcher(SyncServer server, SyncServerEvent event) {
		this.server = server;
		this.event = event;
	}

	public void run() {
		for (Iterator i = server.listeners.iterator(); i.hasNext();) {
			SyncServerListener l = (SyncServerListener) i.next();
			// notify all listeners of the event
			if (event.hasCode(1)) {
				l.onServerWorking(event);
			}
			if (event.hasCode(2)) {
				l.onServerIdle(event);
			}
			if (event.hasCode(5)) {
				l.onUploadStarted(event);
			}
			if (event.hasCode(6)) {
				l.onUploadFinished(event);
			}
			if (event.hasCode(7)) {
				l.onDownloadStarted(event);
			}
			if (event.hasCode(8)) {
				l.onDownloadFinished(event);
			}
			if (event.hasCode(9)) {
				l.onServerFailed(event);
			}
		}
	}
}
