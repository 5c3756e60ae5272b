package render3d;

import app.lordevik.SyncEventAdapter;
import app.lordevik.SyncEvent;

class ToggleStateListener extends SyncEventAdapter {

	final MainWindow send;
	
	ToggleStateListener(MainWindow send){
		this.send = send;
	}
 	/**
 	 * Node A always applies false; nodes B, C and D apply the negation of one state flag.
 	 */
 	public void visitNodeA(SyncEvent evt) {
		MainWindow.applyState(send,false);
 	}
	public void visitNodeB(SyncEvent evt) {
		// A blocked model ignores the visibility toggle entirely.
		if (send.stateModel.isBlocked())
			return;		
		MainWindow.applyState(send,!send.stateModel.isVisible());
	}
	public void visitNodeC(SyncEvent evt) {
		MainWindow.applyState(send,!send.stateModel.isPending());
	}
	public void visitNodeD(SyncEvent evt) {
		// While pending, the blocked toggle is skipped.
		if (send.stateModel.isPending())
			return;		
		MainWindow.applyState(send,!send.stateModel.isBlocked());
	}
	public void visitNodeE(SyncEvent evt) {
		send.forgetLocation();
	} 
}
