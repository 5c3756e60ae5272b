/*
 * Forwards each item event from the panel's country box to onCountryChanged, which decides between
 * the state list and the region field.
 */
package app.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CountryItemListener2 implements ItemListener
{
  final CreditCardPanel form;

  CountryItemListener2(CreditCardPanel adaptee)
  {
    form = adaptee;
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    form.onCountryChanged(e);
  }
}
