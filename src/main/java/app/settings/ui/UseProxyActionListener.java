/*
 * Re-applies the panel's field visibility whenever the checkbox fires, hiding and clearing the
 * credentials when it is unchecked.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UseProxyActionListener implements ActionListener {
  final HttpProxyPanel panel;

  UseProxyActionListener(HttpProxyPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.updateFieldStates();
  }
}
