/*
 * Calls notifyInputChanged on each key release in the company field, though company isn't
 * required.
 */
package app.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CompanyKeyListener extends KeyAdapter
{
	final AddressForm form;

	CompanyKeyListener(AddressForm form)
	{
		this.form = form;
	}

	public void keyReleased(KeyEvent event)
	{
		form.notifyInputChanged();
	}
}
