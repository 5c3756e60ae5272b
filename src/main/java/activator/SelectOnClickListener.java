/*
 * Turns a click on the serial-number instruction text into a click on the serial radio button via
 * selectSerialOption.
 */
package activator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectOnClickListener extends MouseAdapter
{
  final MainSelectionPanel outer;

  SelectOnClickListener(MainSelectionPanel act)
  {
    outer = act;
  }

  @Override
  public void mouseClicked(MouseEvent me)
  {
    outer.selectSerialOption(me);
  }

}
