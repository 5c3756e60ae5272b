/*
 * After each key release, resets the owner's dot size field to 2 when its parsed value is below 1.
 */
package app.printing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ResetValueKeyAdapter extends KeyAdapter {
	final VelviRaPanel owner;

	ResetValueKeyAdapter(VelviRaPanel owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (Integer.parseInt(owner.primaryDotSizeField.getText()) < 1) {
			owner.primaryDotSizeField.setText("2");
		}
	}
}
