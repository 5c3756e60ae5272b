/*
 * Forwards each item change of the country combo to onCountryChanged, which swaps the state
 * widgets.
 */
package app.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CountryItemListener implements ItemListener
{
	final AddressForm form;

	CountryItemListener(AddressForm form)
	{
		this.form = form;
	}

	public void itemStateChanged(ItemEvent event)
	{
		form.onCountryChanged(event);
	}
}
