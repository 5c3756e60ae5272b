/*
 * Rechecks the owning form's completeness on every key release in the city field.
 */
package app.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CityKeyListener extends KeyAdapter
{
	final AddressForm form;

	CityKeyListener(AddressForm form)
	{
		this.form = form;
	}

	public void keyReleased(KeyEvent event)
	{
		form.notifyInputChanged();
	}
}
