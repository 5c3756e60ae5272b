/*
 * Forwards every mouse click on the floor-cover panel's path text to toggleCarrierUsed, which
 * clicks the carrier check box.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ImageClickListener extends MouseAdapter {
  final FloorCoverToolPanel owner;

  ImageClickListener(FloorCoverToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    this.owner.toggleCarrierUsed(event);
  }
}
