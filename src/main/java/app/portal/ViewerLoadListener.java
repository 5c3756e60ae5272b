/*
 * When the active tool state changes, stores whether the event is primary in owner.enabled, shows
 * the body to match, and invalidates the view controller.
 */
package app.portal;

import app.stride.ui.StageMouseEvent;
import app.stride.ui.ToolEventListener;

class ViewerLoadListener extends ToolEventListener{
	final RealViewWindow owner;
	ViewerLoadListener(RealViewWindow owner){
		this.owner = owner;
	}
    @Override
    public void onActiveChanged(StageMouseEvent sme) {
		owner.enabled = sme.isPrimary();
		owner.viewController.setShowBody(owner.enabled);
        owner.viewController.invalidate();
	}
}
