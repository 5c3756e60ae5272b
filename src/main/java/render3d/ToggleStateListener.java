/*
 * Maps five sync node visits onto the window's state: A always applies false, B, C and D each
 * apply the inverse of one state flag, and E forgets the window location.
 */
package render3d;

import app.lordevik.SyncEventAdapter;
import app.lordevik.SyncEvent;

class ToggleStateListener extends SyncEventAdapter {

	final MainWindow window;
	
	ToggleStateListener(MainWindow window){
		this.window = window;
	}
 	public void visitNodeA(SyncEvent evt) {
		MainWindow.applyState(window,false);
 	}
	public void visitNodeB(SyncEvent evt) {
		// B and D each skip when the other's flag is set: B when blocked, D when pending.
		if (window.stateModel.isBlocked())
			return;		
		MainWindow.applyState(window,!window.stateModel.isVisible());
	}
	public void visitNodeC(SyncEvent evt) {
		MainWindow.applyState(window,!window.stateModel.isPending());
	}
	public void visitNodeD(SyncEvent evt) {
		if (window.stateModel.isPending())
			return;		
		MainWindow.applyState(window,!window.stateModel.isBlocked());
	}
	public void visitNodeE(SyncEvent evt) {
		window.forgetLocation();
	} 
}
