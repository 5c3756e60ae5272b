package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The extra-large size choice.
 */
class ExtraActionHandler implements ActionListener {

	final VisualsPropsPanel owner;

	ExtraActionHandler(VisualsPropsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// Forwards the click to the props panel's extra-size handling.
		owner.onExtraSelected(e);
	}
}
