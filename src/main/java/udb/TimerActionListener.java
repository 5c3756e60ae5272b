/*
 * Each tick of UDBManager's poll timer builds a type 6 event on the task queue, attaches the
 * current upload progress and dispatches it to the queue's listeners.
 */
package udb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerActionListener implements ActionListener {
	final UDBManager manager;
	TimerActionListener(UDBManager _manager){
		super();
		this.manager = _manager;
	}

	@Override
	public void actionPerformed(ActionEvent event) { 
		UdbEvent e = new UdbEvent(this.manager.taskQueue, 6);
		e.progress = this.manager.taskQueue.getUploadProgress();
		this.manager.taskQueue.dispatchEvent(e);
	}
}
