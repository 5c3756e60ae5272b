/*
 * Relays action events from the free trial and skip radio buttons to MainSelectionPanel.proceed,
 * which enables the next button.
 */
package activator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContinueActionListener implements ActionListener
{
  final MainSelectionPanel outer;

  ContinueActionListener(MainSelectionPanel act)
  {
    outer = act;
  }

  @Override
  public void actionPerformed(ActionEvent ae)
  {
    outer.proceed(ae);
  }

} // end ContinueActionListener class
