/*
 * Marks the FTP proxy panel dirty whenever a character is typed into the user id field.
 */
package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FtpUserKeyListener extends KeyAdapter {
  final FtpProxyPanel owner;

  FtpUserKeyListener(FtpProxyPanel f) {
    this.owner = f;
  }

  public void keyTyped(KeyEvent ev) {
    this.owner.dirty = true;
  }
}
