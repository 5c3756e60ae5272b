package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the help button click to openHelp.
 */
class HelpButtonListener implements ActionListener {
	final PickTemplateDialog owner;
	HelpButtonListener(PickTemplateDialog owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.openHelp(e);
	}
}
