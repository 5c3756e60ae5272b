/*
 * Key listener for the first-name field: each key release asks the form to recheck completeness.
 */
package app.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FirstNameKeyListener extends KeyAdapter
{
	final AddressForm form;

	FirstNameKeyListener(AddressForm form)
	{
		this.form = form;
	}

	public void keyReleased(KeyEvent event)
	{
		form.notifyInputChanged();
	}
}
