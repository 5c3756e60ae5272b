package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "don't change" size choice.
 */
class DontChangeActionHandler implements ActionListener {

	final VisualsPropsPanel owner;

	DontChangeActionHandler(VisualsPropsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// Forwards the click to the props panel, which handles this choice.
		owner.onDontChangeClicked(e);
	}
}
