/*
 * Forwards okay-button clicks to the dialog's onOkay, which stores OkayPressed and hides the modal
 * dialog.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkayActionListener implements ActionListener {
  final LordeVikFileInfoDialog dialog;

  OkayActionListener(LordeVikFileInfoDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onOkay(e);
  }
}
