package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is called when the user presses the button
 */
class ActionForwarder implements ActionListener
{
	/**
	 * Forwards the create button's action to the profile page.
	 */
	ActionForwarder(ProfileCreatePage adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.onCreateClicked(e);
	}
	ProfileCreatePage adaptee;
}
