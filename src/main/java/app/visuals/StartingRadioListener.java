package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Counting from the start or the end marks the size and type changed.
 */
class StartingRadioListener implements ActionListener {

	final VisualsPropsPanel owner;

	StartingRadioListener(VisualsPropsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.dirty = true;
		owner.owner.enableApply();
	}
}
