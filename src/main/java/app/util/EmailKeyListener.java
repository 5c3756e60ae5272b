/*
 * Rechecks the owning form's completeness on every key release in the email field.
 */
package app.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EmailKeyListener extends KeyAdapter
{
	final AddressForm form;

	EmailKeyListener(AddressForm form)
	{
		this.form = form;
	}

	public void keyReleased(KeyEvent event)
	{
		form.notifyInputChanged();
	}
}
