/*
 * Runs as the readyTimer action of AssetLibraryDialog and calls its pollDone only when the table
 * model reports a change.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PollTimeoutListener implements ActionListener {
  final AssetLibraryDialog dialog;

  PollTimeoutListener(AssetLibraryDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if(dialog.tableModel.isChanged()) {
      dialog.pollDone();
    }
  }
}
