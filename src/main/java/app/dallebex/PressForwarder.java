/*
 * Passes each mouse press, with its event unchanged, to the owning BlockToolPanel's
 * toggleCloneSpacing.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressForwarder extends MouseAdapter {
  final BlockToolPanel owner;
  PressForwarder(BlockToolPanel owner) {
    this.owner = owner;
  }
  @Override
  public void mousePressed(MouseEvent e) {owner.toggleCloneSpacing(e);}
}
