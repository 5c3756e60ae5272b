package app.track;

import app.core.PlaybackListener;
import app.core.PlaybackState;

class RulerPlayerListener extends PlaybackListener{
	final TimeRulerPanel ruler;
	RulerPlayerListener(TimeRulerPanel ruler_){
		super();
		this.ruler = ruler_;
	}
	/**
	 * Sets scrubbing true when playback starts and false when it stops.
	 */
	public void onStarted(PlaybackState state_){
		ruler.scrubbing = true;
	}

	public void onStopped(PlaybackState state_){
		ruler.scrubbing = false;
	}

	/**
	 * Every tick stores the position in seconds and repaints the whole ruler.
	 */
	public void onTick(PlaybackState state_){
		ruler.playPosition = state_.getPositionSeconds();
		ruler.repaint();
	}
}
