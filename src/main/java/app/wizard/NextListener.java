package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is called when the user presses the button
 */
class NextListener implements ActionListener
{
	/**
	 * Routes the next button to the panel, which either advances or finishes.
	 */
	NextListener(ProductionWizardPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.onNext(e);
	}

	ProductionWizardPanel adaptee;
}
