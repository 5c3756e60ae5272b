/*
 * Run by postError's one-shot Swing Timer, delivering the error event on the event thread to the
 * worker's listener, then its owner.
 */
package app.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FailureDispatcher implements ActionListener {

	final CacheWorker worker;
	final CacheEvent event;

	FailureDispatcher(CacheWorker snr, CacheEvent ec) {

		worker = snr;
		event = ec;
	}

	public void actionPerformed(ActionEvent e) {

		if (worker.listener != null)
            worker.listener.onLoaded(event);

		worker.owner.fireLoaded(event);
	}
}
