/*
 * Reports the floor-cover check box: each click records its current selected state with the host
 * under "Carrier Used".
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CarrierUsedListener implements ActionListener {
  final FloorCoverToolPanel owner;

  CarrierUsedListener(FloorCoverToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.host.record("Carrier Used", this.owner.carrierUsedCheck.isSelected());
  }
}
