/*
 * Records "ShowRelocation" on the host with the relocation checkbox's selected state whenever that
 * checkbox fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocationListener implements ActionListener
{
  PropsToolPanel owner;
  RelocationListener(PropsToolPanel adaptee)
  {
    owner = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    owner.document.record("ShowRelocation", owner.relocationCheckBox.isSelected());
  }
}
