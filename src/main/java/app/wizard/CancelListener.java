package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is called when the user presses the button
 */
class CancelListener implements ActionListener
{
	/**
	 * Routes the cancel button to the panel, which reports SW_Cancelled.
	 */
	CancelListener(ProductionWizardPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.onCancel(e);
	}

	ProductionWizardPanel adaptee;
}
