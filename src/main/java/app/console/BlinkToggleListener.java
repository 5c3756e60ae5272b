/*
 * Each tick of the controller's timer toggles the WorkareaStatus row-three panel between opaque
 * yellow and transparent with the panel's stored background. The check uses reference equality, so
 * any other Color, even an equal one, switches the row back to the stored background.
 */
package app.console;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlinkToggleListener implements ActionListener {

  final WorkareaStatus owner;

  final BlinkController controller;

  BlinkToggleListener(BlinkController parent, WorkareaStatus panel)
  {
    controller = parent;
    owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (controller.owner.row3Panel.getBackground() == controller.owner.background)
    {
      controller.owner.row3Panel.setOpaque(true);
      controller.owner.row3Panel.setBackground(Color.yellow);
    }
    else
    {
      controller.owner.row3Panel.setOpaque(false);
      controller.owner.row3Panel.setBackground(controller.owner.background);
    }
  }
}
