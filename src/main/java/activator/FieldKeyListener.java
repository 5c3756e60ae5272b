/*
 * Reruns NewAccountInfoPanel.validateFields on each key release, when the field's text already
 * holds the typed change.
 */
package activator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FieldKeyListener extends KeyAdapter
{
  final NewAccountInfoPanel outer;

  FieldKeyListener(NewAccountInfoPanel p)
  {
    outer = p;
  }

  @Override
  public void keyReleased(KeyEvent ke)
  {
    outer.validateFields();
  }

} // end FieldKeyListener class
