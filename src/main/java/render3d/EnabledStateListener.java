/*
 * Enables the window's target component while the range event reports active and disables it
 * otherwise.
 */
package render3d;

import app.range.RangeEvent;
import app.range.RangeListener;

class EnabledStateListener extends RangeListener {

	final MainWindow window;
	EnabledStateListener(MainWindow window){
		this.window = window;
	}
 	
	public void onRangeChanged(RangeEvent evt) {
		window.targetComponent.setEnabled(evt.isActive());
	}
    
}
