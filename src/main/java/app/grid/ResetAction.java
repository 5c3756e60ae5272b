/*
 * On an action event, updates the owner's label sides, then calls applyMarkerFields followed by
 * updateMarkerFields.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAction implements ActionListener {
  final GridDesignerDialog owner;

  ResetAction(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    owner.updateLabelSides();
    owner.applyMarkerFields();
    owner.updateMarkerFields();
  }
}
