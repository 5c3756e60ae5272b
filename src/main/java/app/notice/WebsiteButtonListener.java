/*
 * Forwards the website button's click to MessagerDialog.onWebsiteClicked, which opens the
 * configured web address through the browser launcher.
 */
package app.notice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebsiteButtonListener implements ActionListener {

  final MessagerDialog dialog;

  WebsiteButtonListener(MessagerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onWebsiteClicked(e);
  }
}
