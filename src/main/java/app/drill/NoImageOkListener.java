/*
 * Forwards an OK click to the dialog's onOk, which stores RESULT_OK and hides the dialog.
 */
package app.drill;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoImageOkListener implements ActionListener {

  final NoImageDialog dlog;

  NoImageOkListener(NoImageDialog dlog) {
    this.dlog = dlog;
  }

  public void actionPerformed(ActionEvent e) {
    dlog.onOk(e);
  }
}
