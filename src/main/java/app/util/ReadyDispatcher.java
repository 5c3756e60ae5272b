/*
 * Run by postState's one-shot Swing Timer, delivering each state change on the event thread to the
 * worker's listener, then its owner.
 */
package app.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadyDispatcher implements ActionListener {

	final CacheWorker worker;
	final CacheEvent event;

	ReadyDispatcher(CacheWorker snr, CacheEvent ec) {

		worker = snr;
		event = ec;
	}

	public void actionPerformed(ActionEvent e) {

		if (worker.listener != null)
            worker.listener.onUpdated(event);

		worker.owner.fireUpdated(event);

	}
}
