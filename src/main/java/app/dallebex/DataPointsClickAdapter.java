/*
 * On each mouse click in the Circle panel's points field, records the field's current integer
 * value to the workspace under "DataPoints".
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DataPointsClickAdapter extends MouseAdapter {
  final CircleToolPanel owner;
  DataPointsClickAdapter(CircleToolPanel owner) {
    this.owner = owner;
  }
    @Override
    public void mouseClicked(MouseEvent e) {owner.workspace.record("DataPoints", owner.pointsPanel.getIntValue()); //$NON-NLS-1$
  }
}
