/*
 * On every key release in the first name field, asks the owning panel to rebroadcast its
 * completeness status.
 */
package app.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FirstNameKeyListener2 extends KeyAdapter
{
	final CreditCardPanel form;

	FirstNameKeyListener2(CreditCardPanel adaptee)
	{
		form = adaptee;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		form.fireUserInputChanged();
	}
}
