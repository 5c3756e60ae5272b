/*
 * On a scroll bar change, passes both the horizontal and vertical values to the viewport together,
 * except while owner.updatingFromModel is true.
 */
package app.portal;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ViewerSliderListener2 implements AdjustmentListener {
	final RealViewWindow owner;
	ViewerSliderListener2(RealViewWindow owner){
		this.owner = owner;
	}
	  @Override
	  public void adjustmentValueChanged(AdjustmentEvent event) {
    	if(!owner.updatingFromModel){
    		owner.viewport.setScroll(owner.horizontalScroll.getValue(), owner.verticalScroll.getValue());
    	}
	  }
}
