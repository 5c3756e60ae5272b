/*
 * Forwards a Retry click to the dialog's onRetry, which stores RESULT_RETRY and hides the dialog.
 */
package app.drill;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoImageRetryListener implements ActionListener {

  final NoImageDialog dlog;

  NoImageRetryListener(NoImageDialog dlog) {

    this.dlog = dlog;
  }

  public void actionPerformed(ActionEvent e) {
    dlog.onRetry(e);
  }
}
