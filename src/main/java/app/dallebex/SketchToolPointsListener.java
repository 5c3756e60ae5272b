/*
 * Records the points-to-places button's current selected state under "PointsToPlaces" through the
 * panel's host, each time the button fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SketchToolPointsListener implements ActionListener {
    final SketchToolPanel panel;
    SketchToolPointsListener(SketchToolPanel panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.app.record("PointsToPlaces", panel.pointsCheck.isSelected());
    }
}
