/*
 * Window listener that, when the SaveFileDialog2 opens, asks for keyboard focus on its name field
 * so typing goes there.
 */
package app.drill2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*******************************************************************************
* Focuses the name field when the dialog opens.
*******************************************************************************/

class FocusOnOpenListener extends WindowAdapter
	{
	final SaveFileDialog2 owner;

	FocusOnOpenListener(SaveFileDialog2 w)
		{
		super();
		this.owner = w;
		}
	
	public void windowOpened(WindowEvent e)
		{
		// Only windowOpened is overridden, so later reactivations of the window don't move focus.
		owner.nameField.requestFocus();
		}
	}
