/*
 * Key listener for the street field: each key release asks the form to recheck completeness.
 */
package app.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AddressKeyListener extends KeyAdapter
{
	final AddressForm form;

	AddressKeyListener(AddressForm form)
	{
		this.form = form;
	}

	public void keyReleased(KeyEvent event)
	{
		form.notifyInputChanged();
	}
}
