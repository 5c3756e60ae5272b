/*
 * On each action of the carrier checkbox, records "Carrier Used" on the panel's host with the
 * box's current selected state.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CarrierListener implements ActionListener
{
  PropsToolPanel owner;
  CarrierListener(PropsToolPanel adaptee)
  {
    owner = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    owner.document.record("Carrier Used", owner.carrierCheckBox.isSelected());
  }
}
