/*
 * On every key release in the phone field, asks the owning panel to rebroadcast its completeness
 * status.
 */
package app.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PhoneKeyListener2 extends KeyAdapter
{
	final CreditCardPanel form;

	PhoneKeyListener2(CreditCardPanel adaptee)
	{
		form = adaptee;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		form.fireUserInputChanged();
	}
}
