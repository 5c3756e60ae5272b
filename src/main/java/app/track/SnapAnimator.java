package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import app.core.DisplayUtil;

/****
 * Animates the BridgeMarker back to the position of its page.
 */
 
class SnapAnimator implements ActionListener {
	private int totalFrames;
	private int framesLeft;
	private int startX;
	private int targetX;
	private int step; 
	private int distance;
	private Timer timer;
	public SnapAnimator(BridgeMarker marker) {
		super();
		this.marker=marker;
		this.totalFrames=20;
		timer=new Timer(30,this);
		timer.setRepeats(true);
	}

	/**
	 * Moves by a halving step each tick: distance 40 gives positions start+20, +30, +35, +38, +39,
	 * +40, then a final exact set.
	 */
	public void actionPerformed(ActionEvent evt) {
		// The framesLeft<0 branch is the only place the timer stops and the exact target is set.
		framesLeft--;
		if (framesLeft<0) {
			//set to guaranteed exact start point
			timer.stop();
			marker.moveToX(startX+distance);
			return;
		}
		int newX=startX+distance-step;		
		marker.moveToX(newX);
		step=Math.round(step/2f);
		//If we have no more steps left to render, set to exact point we want to be at.
		if (step==0) framesLeft=0;
	}
	final BridgeMarker marker;

	public void snapTo(int targetX) {
		this.framesLeft=totalFrames;
		startX=marker.getLocation().x;
		this.targetX=targetX;
		distance=this.targetX-startX;
		step=distance/2;
		// With effects off, the single direct call lands exactly on the target with no timer.
		if (!DisplayUtil.isEffectsEnabled()) {
			framesLeft=-1;	//jump to destination
			this.actionPerformed(null);
			return;
		}
		this.timer.start();
	}
	
}
