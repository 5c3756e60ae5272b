/*
 * Auth checkbox handler: each click makes the FTP panel run updateAuthFields to show or hide the
 * credential rows.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FtpAuthToggleListener implements ActionListener {
  final FtpProxyPanel owner;

  FtpAuthToggleListener(FtpProxyPanel f) {
    this.owner = f;
  }

  public void actionPerformed(ActionEvent ev) {
    this.owner.updateAuthFields();
  }
}
