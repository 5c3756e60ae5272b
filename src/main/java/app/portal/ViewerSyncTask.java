/*
 * Copies a camera keyframe's focus into the scroll bars, z to vertical and x to horizontal,
 * truncated toward zero, so -12.7 becomes -12.
 */
package app.portal;

import realview.CameraKeyframe;

class ViewerSyncTask implements Runnable{
	
	final CameraKeyframe source;
	final RealViewWindow owner;
	
	ViewerSyncTask(RealViewWindow owner, CameraKeyframe frame){
		this.owner = owner;
		this.source = frame;
	}
	
	@Override
	public void run(){
		owner.verticalScroll.setValue((int)source.focus.z);
		owner.horizontalScroll.setValue((int)source.focus.x);
	}
	
}
