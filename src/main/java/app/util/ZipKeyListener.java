/*
 * Rechecks the owning form's completeness on every key release in the ZIP field.
 */
package app.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ZipKeyListener extends KeyAdapter
{
	final AddressForm form;

	ZipKeyListener(AddressForm form)
	{
		this.form = form;
	}

	public void keyReleased(KeyEvent event)
	{
		form.notifyInputChanged();
	}
}
