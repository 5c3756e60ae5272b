/*
 * Forwards press and release on the time ruler to beginScrub and endScrub, which bracket a
 * drag-to-scroll.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RulerPressListener extends MouseAdapter{
	final TimeRulerPanel ruler; 
	RulerPressListener(TimeRulerPanel ruler_){
		this.ruler = ruler_;
	}

	public void mousePressed(MouseEvent e) {
		ruler.beginScrub(e);
	}

	public void mouseReleased(MouseEvent e) {
		ruler.endScrub(e);
	}
}
