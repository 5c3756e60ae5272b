package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The pencil button: picks the prop's picture file.
 */
class PickImageListener implements ActionListener {

	final VisualsPropsPanel owner;

	PickImageListener(VisualsPropsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// Forwards the click; the file choice is made by pickImage.
		owner.pickImage(e);
	}
}
