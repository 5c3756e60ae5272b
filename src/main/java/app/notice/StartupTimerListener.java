/*
 * Fired by the 1000 ms one-shot timer started on WINDOW_OPENED when the messages are not yet
 * loaded; it starts the dialog's session.
 */
package app.notice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartupTimerListener implements ActionListener {

  final MessagerDialog dialog;

  StartupTimerListener(MessagerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.startSession();
  }
}
