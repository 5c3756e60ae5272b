package app.rules;

import teltetec.JobEvent;

import javax.swing.Timer;

/**
 * Shows a failure 500 ms after construction.
 */
class DelayedMessage {

	private JobEvent         message;
	final UpdateDialog dialog;
	private Timer            timer ;


	public DelayedMessage(UpdateDialog dialog, JobEvent message){

		this.dialog = dialog ;
		// The timer is one-shot and fires on the Swing event thread, so the failure reaches the
		// components from there.
		timer= new Timer(500,new DelayedMessageListener(this));
		this.message= message;
		timer.setRepeats(false);
		timer.start();
	} //DelayedMessage()

	/** Shows the failure on the dialog once the delay has passed. */
	void show() {
		dialog.showFailure(message);
	}


} //class DelayedMessage
