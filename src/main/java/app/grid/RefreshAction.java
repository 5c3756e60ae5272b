/*
 * On an action event, refreshes the owner's size labels, canvas layout and label layout, then
 * shows the labels and repaints, without reloading the document.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {
  final GridDesignerDialog owner;

  RefreshAction(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.updateSizeLabels();
    owner.canvas.updateLayout();
    owner.layoutLabels();
    owner.showLabels();
    owner.canvas.repaint();
  }
}
