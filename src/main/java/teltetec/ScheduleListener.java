package teltetec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Runs the manager's next task on each action event.
 */
class ScheduleListener implements ActionListener {
	final FTPJobManager client;
	ScheduleListener(FTPJobManager client) {
		this.client = client;
	}

	/**
	 * Each event causes exactly one nextTask call; no state is kept here.
	 */
	public void actionPerformed(ActionEvent evt) {
		client.nextTask();
	}
}
