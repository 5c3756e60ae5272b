/*
 * Marks the proxy panel dirty whenever a key is typed in the user field.
 */
package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UserKeyListener extends KeyAdapter {
  final HttpProxyPanel panel;

  UserKeyListener(HttpProxyPanel panel) {
    this.panel = panel;
  }

  public void keyTyped(KeyEvent e) {
    panel.dirty = true;
  }
}
