package app.dialogs;

import app.drill.ClientEvent;
import app.drill.ClientListener;

/**
 * Starts the hide delay of the saving notice when the drill reports a task resumed or stopped.
 */
class SavingNoticeStarter extends ClientListener {
	
	final SavingNoticeDialog dialog;
	
	SavingNoticeStarter(SavingNoticeDialog d) {
		this.dialog = d;
	}

	@Override
	public void onOverlayChanged(ClientEvent event) {
		dialog.hideTimer.start();
	}
	
	@Override
	public void onTaskStopped(ClientEvent event) {
		dialog.hideTimer.start();
	}
	
}
