/*
 * Forwards drags on a pin label to dragLabel, which shifts the editor's scale offsets.
 */
package app.grid;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class PinLabelMotionAdapter extends MouseMotionAdapter {
	final PinLabel owner;
	PinLabelMotionAdapter(PinLabel owner) {this.owner = owner;}
	public void mouseDragged(MouseEvent e) {
		owner.dragLabel(e);
	}
}
