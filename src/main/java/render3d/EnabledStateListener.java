package render3d;

import app.range.RangeEvent;
import app.range.RangeListener;

class EnabledStateListener extends RangeListener {

	final MainWindow send;
	EnabledStateListener(MainWindow send){
		this.send = send;
	}
 	
	/**
	 * Enables the target component exactly while the range reports itself active.
	 */
	public void onRangeChanged(RangeEvent evt) {
		send.targetComponent.setEnabled(evt.isActive());
	}
    
}
