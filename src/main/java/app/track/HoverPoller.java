package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * <b>HoverPoller</b> polls the mouse location to determine hide and show the status of the track.
 */
class HoverPoller implements ActionListener {
	final TrackContainer container;
	
	private final Timer timer;
	private int idleTicks;

	/** Creates a new instance of HoverPoller */
	public HoverPoller(TrackContainer container) {
		this.container = container;
		
		this.timer = new Timer(100, this);
		idleTicks = 0;
		timer.setRepeats(true);
		timer.start();
	}

	/**
	 * Polls every 100 ms, but only while auto hide is on.
	 */
	@Override public void actionPerformed(ActionEvent event) {
		if (! container.hidden) return;
		
		// The panel counts as hovered when the mouse is over it or a child, or when add/delete is
		// on.
		boolean visible = (container.getMousePosition(true) != null || container.trackView.isAddDeleteEnabled());
		
		if (container.blocked) idleTicks = 0;
		
		// Hides only after 7 idle ticks, roughly 700 ms; blocking keeps the count at 0, so a
		// blocked panel never hides.
		if (visible || idleTicks >= 7) {
			if (visible) idleTicks = 0; 
			container.setVisibilityState((visible) ? Visibility.Unhidden : Visibility.Hidden);
		} else
			idleTicks++;
	}
}
