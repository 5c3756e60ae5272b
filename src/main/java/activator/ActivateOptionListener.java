/*
 * Relays action events from the serial number radio button to MainSelectionPanel.proceed, which
 * turns on the host dialog's next button.
 */
package activator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivateOptionListener implements ActionListener
{
  final MainSelectionPanel outer;

  ActivateOptionListener(MainSelectionPanel act)
  {
    outer = act;
  }

  @Override
  public void actionPerformed(ActionEvent ae)
  {
    outer.proceed(ae);
  }

} // end ActivateOptionListener class
