/*
 * Reports the curved-path toggle: each click records the curved check's current selected state
 * with the host under "Curved".
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurvedListener2 implements ActionListener {
  final FixedFloatToolPanel owner;

  CurvedListener2(FixedFloatToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.host.record("Curved", this.owner.curvedCheck.isSelected());
  }
}
