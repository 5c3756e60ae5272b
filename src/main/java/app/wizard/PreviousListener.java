package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is called when the user presses the button
 */
class PreviousListener implements ActionListener
{
	/**
	 * Routes the back button to the panel's back handling, including its jump label.
	 */
	PreviousListener(ProductionWizardPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.onBack(e);
	}

	ProductionWizardPanel adaptee;
}
