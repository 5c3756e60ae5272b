/*
 * Closes the wizard dialog when the panel reports completion. It cleans up the panel and records
 * the outcome as passed only for the command SW_Passed, in any case. Otherwise it saves a dirty
 * production. Then it hides the dialog.
 */
package app.wizard;

import app.drill.Production;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * This is called when the user presses the button
 */
class DialogCloseListener implements ActionListener
{
	DialogCloseListener(ProductionWizardDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.wizardPanel.cleanUp();
		adaptee.passed = (e.getActionCommand().equalsIgnoreCase("SW_Passed"));
		if (!adaptee.passed)
			try
			{
				Production sub = adaptee.wizardPanel.getProject();
				if (sub != null)
					sub.saveIfDirty();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		adaptee.setVisible(false);
	}

	ProductionWizardDialog adaptee;
}
