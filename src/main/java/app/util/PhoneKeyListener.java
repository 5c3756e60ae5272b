/*
 * Rechecks the owning form's completeness on every key release in the phone field.
 */
package app.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PhoneKeyListener extends KeyAdapter
{
	final AddressForm form;

	PhoneKeyListener(AddressForm form)
	{
		this.form = form;
	}

	public void keyReleased(KeyEvent event)
	{
		form.notifyInputChanged();
	}
}
