/*
 * Reloads the owner's current document and sizes the grid model to the canvas. It then clears the
 * canvas images, refreshes labels and layout, repaints, and starts the owner's delay timer.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunLayoutAction implements ActionListener {
  final GridDesignerDialog owner;

  RunLayoutAction(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.loadDocument(owner.gridDocument);
    owner.gridModel.setDimensions(owner.canvas.getWidth(), owner.canvas.getHeight());
    owner.canvas.clearImages();
    owner.showLabels();
    owner.updateLabelSides();
    owner.canvas.updateLayout();
    owner.layoutLabels();
    owner.canvas.repaint();
    owner.delayTimer.start();
  }
}
