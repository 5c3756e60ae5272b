/*
 * Passes the dialog's cancel action on to UseSketchDialog.onCancel, leaving the event's handling
 * to the dialog.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
  final UseSketchDialog dialog;

  CancelListener(UseSketchDialog dialog) {
    this.dialog=dialog;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    dialog.onCancel(ae);
  }
}
