/*
 * On every key release in the panel's address field, asks the panel to rebroadcast its
 * completeness status.
 */
package app.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AddressKeyListener2 extends KeyAdapter
{
	final CreditCardPanel form;

	AddressKeyListener2(CreditCardPanel adaptee)
	{
		form = adaptee;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		form.fireUserInputChanged();
	}
}
