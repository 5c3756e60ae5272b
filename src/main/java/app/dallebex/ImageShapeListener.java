/*
 * Passes shape-combo actions to the panel's onShapeChanged, which adjusts the size fields and
 * records the new shape code.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageShapeListener implements ActionListener
{
  PropsToolPanel owner;
  ImageShapeListener(PropsToolPanel adaptee)
  {
    owner = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    owner.onShapeChanged(e);
  }
}
