/*
 * Timer callback paired with one StatusMessage. It copies that message's text into
 * MessagerDialog.statusField and skips null text, so a null status leaves the field unchanged.
 */
package app.notice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusUpdater implements ActionListener {

  StatusMessage status;
  final MessagerDialog dialog;

  public StatusUpdater(MessagerDialog dialog, StatusMessage status) {
    this.dialog = dialog;
    this.status = status;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (status.text != null) {
      dialog.statusField.setText(status.text);
    }
  }
}
