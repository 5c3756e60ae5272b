/*
 * Key listener on SaveFileDialog's name field that enables the Save button.
 */
package app.drill2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/*******************************************************************************
* More data entered? Can "Save" now.
*******************************************************************************/

class NameKeyListener extends KeyAdapter
	{
	final SaveFileDialog owner;

	NameKeyListener(SaveFileDialog d)
		{
		super();
		this.owner = d;
		}
	
	public void keyReleased(KeyEvent e)
		{
		// Runs on every key release, whatever the key or the field's text; nothing here disables
		// the button.
		owner.saveButton.setEnabled(true);
		}
	}
