/*
 * Keeps the confirm reaction inside the dialog, so a button can be wired with just an
 * ActionListener holding a reference to it.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action it receives to AddSketchFileSetsDialog.onOk.
 */
class DialogOkListener implements ActionListener {
  final AddSketchFileSetsDialog dialog;

  DialogOkListener(AddSketchFileSetsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    dialog.onOk(actionEvent);
  }
}
