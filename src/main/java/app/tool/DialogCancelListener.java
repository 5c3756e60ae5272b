/*
 * Hands each received action event unchanged to AddSketchFileSetsDialog.onCancel so the dialog
 * decides how cancellation is handled.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCancelListener implements ActionListener {
  final AddSketchFileSetsDialog dialog;

  DialogCancelListener(AddSketchFileSetsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    dialog.onCancel(actionEvent);
  }
}
