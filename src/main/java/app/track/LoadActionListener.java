/*
 * Forwards the load button's action to onLoad, which reads sync times from a chosen file.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadActionListener implements ActionListener {

  final AudioFileSyncDialog dialog;

  LoadActionListener(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.onLoad(e);
  }
}
