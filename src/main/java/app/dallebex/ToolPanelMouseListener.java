/*
 * Forwards each mouse press to the clone panel's toggleLinkedHandles, reacting to the press rather
 * than the full click.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToolPanelMouseListener extends MouseAdapter {
  final CloneToolPanel owner;

  ToolPanelMouseListener(CloneToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void mousePressed(MouseEvent event) {
    this.owner.toggleLinkedHandles(event);
  }
}
