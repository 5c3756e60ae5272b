/*
 * Routes the checkbox's action events to onSameAsBillingChanged, which copies billing values or
 * clears the fields.
 */
package app.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SameAsBillingListener implements ActionListener
{
	final AddressForm form;

	SameAsBillingListener(AddressForm form)
	{
		this.form = form;
	}

	public void actionPerformed(ActionEvent event)
	{
		form.onSameAsBillingChanged(event);
	}
}
