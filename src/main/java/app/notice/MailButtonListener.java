/*
 * Forwards the mail button's click to MessagerDialog.onMailClicked, which hands the configured
 * mail address to the browser launcher.
 */
package app.notice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MailButtonListener implements ActionListener {

  final MessagerDialog dialog;

  MailButtonListener(MessagerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onMailClicked(e);
  }
}
