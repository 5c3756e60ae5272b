/*
 * Run by postProgress's one-shot Swing Timer, delivering each progress event on the event thread
 * to the worker's listener, then its owner.
 */
package app.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressDispatcher implements ActionListener {

	final CacheWorker worker;
	final CacheEvent event;

	ProgressDispatcher(CacheWorker snr, CacheEvent ec) {

		worker = snr;
		event = ec;
	}

	public void actionPerformed(ActionEvent e) {

		if (worker.listener != null)
            worker.listener.onError(event);

		worker.owner.fireError(event);
	}
}
