/*
 * Marks the FTP proxy panel dirty whenever a character is typed into the password field.
 */
package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FtpPasswordKeyListener extends KeyAdapter {
  final FtpProxyPanel owner;

  FtpPasswordKeyListener(FtpProxyPanel f) {
    this.owner = f;
  }

  public void keyTyped(KeyEvent ev) {
    this.owner.dirty = true;
  }
}
