/*
 * Logs a "FirstOnTop" event to the Circle panel's workspace when that box fires; the box's
 * selection is left for isFirstOnTopChecked to report.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstOnTopListener implements ActionListener {
  final CircleToolPanel owner;
  FirstOnTopListener(CircleToolPanel owner) {
    this.owner = owner;
  }
    @Override
    public void actionPerformed(ActionEvent e) {owner.workspace.logEvent("FirstOnTop"); //$NON-NLS-1$
  }
}
