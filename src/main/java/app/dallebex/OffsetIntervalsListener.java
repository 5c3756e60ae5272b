/*
 * Logs an "OffsetInterval" event to the Circle panel's workspace when the offset box fires, and
 * leaves the box's selection for isOffsetChecked to report.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OffsetIntervalsListener implements ActionListener {
  final CircleToolPanel owner;
  OffsetIntervalsListener(CircleToolPanel owner) {
    this.owner = owner;
  }
    @Override
    public void actionPerformed(ActionEvent e) {owner.workspace.logEvent("OffsetInterval"); //$NON-NLS-1$
  }
}
