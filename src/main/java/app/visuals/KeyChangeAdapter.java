package app.visuals;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Typing the elevation marks it for writing once it reads as a number.
 */
class KeyChangeAdapter extends KeyAdapter {

	final VisualsPropsPanel owner;

	KeyChangeAdapter(VisualsPropsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		try {
			// The parsed value is discarded; this only checks that the text reads as a float.
			Float.parseFloat(owner.valueField.getText());
			owner.valueEdited = true;
			owner.owner.enableApply();
		} catch (NumberFormatException ex) {
			// Invalid text clears the flag but leaves the Apply button as it was.
			owner.valueEdited = false;
		}
	}
}
