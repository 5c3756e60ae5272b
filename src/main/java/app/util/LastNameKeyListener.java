/*
 * Key listener for the last-name field: each key release asks the form to recheck completeness.
 */
package app.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LastNameKeyListener extends KeyAdapter
{
	final AddressForm form;

	LastNameKeyListener(AddressForm form)
	{
		this.form = form;
	}

	public void keyReleased(KeyEvent event)
	{
		form.notifyInputChanged();
	}
}
