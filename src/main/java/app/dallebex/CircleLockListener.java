/*
 * Logs a "CircleLock" event to the owning Circle panel's workspace each time the lock box fires;
 * it stores nothing.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CircleLockListener implements ActionListener {
  final CircleToolPanel owner;
  CircleLockListener(CircleToolPanel owner) {
    this.owner = owner;
  }
    @Override
    public void actionPerformed(ActionEvent e) {owner.workspace.logEvent("CircleLock"); //$NON-NLS-1$
  }
}
