/*
 * Marks the FTP proxy panel dirty whenever a character is typed into the port field.
 */
package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FtpPortKeyListener extends KeyAdapter {
  final FtpProxyPanel owner;

  FtpPortKeyListener(FtpProxyPanel f) {
    this.owner = f;
  }

  public void keyTyped(KeyEvent ev) {
    this.owner.dirty = true;
  }
}
