/*
 * Forwards the Help button's action to onHelp, which opens the dialog's help topic.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener {

  final AudioFileSyncDialog dialog;

  HelpActionListener(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.onHelp(e);
  }
}
