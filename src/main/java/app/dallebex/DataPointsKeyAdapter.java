/*
 * Records the points field's integer value under "DataPoints" after each key release, so every
 * typed change reaches the workspace as it is made.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DataPointsKeyAdapter extends KeyAdapter {
  final CircleToolPanel owner;
  DataPointsKeyAdapter(CircleToolPanel owner) {
    this.owner = owner;
  }
    @Override
    public void keyReleased(KeyEvent e) {
    int intData = owner.pointsPanel.getIntValue();
    owner.workspace.record("DataPoints", intData); //$NON-NLS-1$
  }
}
