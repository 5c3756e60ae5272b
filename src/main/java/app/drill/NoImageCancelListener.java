/*
 * Forwards a Cancel click to the dialog's onCancel, which stores RESULT_CANCEL and hides the
 * dialog.
 */
package app.drill;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoImageCancelListener implements ActionListener {

  final NoImageDialog dlog;

  NoImageCancelListener(NoImageDialog dlog) {
    this.dlog = dlog;
  }

  public void actionPerformed(ActionEvent e) {
    dlog.onCancel(e);
  }
}
