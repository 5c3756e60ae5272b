/*
 * Routes each selection change of the wizard's tab pane to the panel's tab-change handler, passing
 * the event along.
 */
package app.wizard;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener
{
	TabChangeListener(ProductionWizardPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void stateChanged(ChangeEvent e)
	{
		adaptee.onTabChanged(e);
	}

	ProductionWizardPanel adaptee;
}
