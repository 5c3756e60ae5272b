/*
 * Passes the confirm action on to UseSketchDialog.onUse, which records the choice and hides the
 * dialog.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UseListener implements ActionListener {
  final UseSketchDialog dialog;

  UseListener(UseSketchDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    dialog.onUse(ae);
  }
}
