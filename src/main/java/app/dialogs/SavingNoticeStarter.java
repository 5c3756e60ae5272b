package app.dialogs;

import app.drill.ClientEvent;
import app.drill.ClientListener;

/**
 * Starts the hide delay of the saving notice when the drill reports an overlay change or a failed load.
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
	public void onLoadFailed(ClientEvent event) {
		dialog.hideTimer.start();
	}
	
}
