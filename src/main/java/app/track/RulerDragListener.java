/*
 * Forwards mouse drags on the time ruler to TimeRulerPanel.seek, which scrolls the host.
 */
package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class RulerDragListener extends MouseMotionAdapter{
	final TimeRulerPanel ruler;
	RulerDragListener(TimeRulerPanel ruler_){
		this.ruler = ruler_;
	}
	public void mouseDragged(MouseEvent e) {
		ruler.seek(e);
	}
	
}
