/*
 * Maps the zoom slider to the viewport zoom as 310 minus the slider value, so 10 gives 300 and 300
 * gives 10.
 */
package app.portal;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewerZoomListener implements ChangeListener{
	final RealViewWindow owner;
	ViewerZoomListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void stateChanged(ChangeEvent e) {
		// No zoom is set while owner.updatingFromModel is true.
		if(!owner.updatingFromModel){
			// slider value maps inversely to the zoom value
			owner.viewport.setZoom(300.0f - owner.zoomSlider.getValue() + 10);
		}
	}
}
