package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the splice window when its panel reports "close" or "revert".
 */
class SpliceDoneListener implements ActionListener {
  final MainWindow owner;
  SpliceDoneListener(MainWindow owner) { this.owner = owner; }
  @Override public void actionPerformed(ActionEvent e) {
    if ("close".equals(e.getActionCommand()) || "revert".equals(e.getActionCommand())) {
      // The listener passes itself, the same object given when the window was shown. Commands
      // other than "close" and "revert" leave the window open.
      owner.app.getModel().setInspectorVisible(false, this);
    }
  }
}
