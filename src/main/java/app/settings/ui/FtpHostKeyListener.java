/*
 * Marks the FTP proxy panel dirty whenever a character is typed into the host field.
 */
package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FtpHostKeyListener extends KeyAdapter {
  final FtpProxyPanel owner;

  FtpHostKeyListener(FtpProxyPanel f) {
    this.owner = f;
  }

  public void keyTyped(KeyEvent ev) {
    this.owner.dirty = true;
  }
}
