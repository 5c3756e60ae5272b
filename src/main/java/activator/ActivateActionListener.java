/*
 * Relays action events from the activation code radio button to MainSelectionPanel.proceed, which
 * turns on the host dialog's next button.
 */
package activator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivateActionListener implements ActionListener
{
  final MainSelectionPanel outer;

  ActivateActionListener(MainSelectionPanel act)
  {
    outer = act;
  }

  @Override
  public void actionPerformed(ActionEvent ae)
  {
    outer.proceed(ae);
  }

} // end ActivateActionListener class
