/*
 * On every key release in the card number field, asks the owning panel to recheck and rebroadcast
 * completeness.
 */
package app.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CardNumberKeyListener extends KeyAdapter
{
	final CreditCardPanel form;

	CardNumberKeyListener(CreditCardPanel adaptee)
	{
		form = adaptee;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		form.fireUserInputChanged();
	}
}
