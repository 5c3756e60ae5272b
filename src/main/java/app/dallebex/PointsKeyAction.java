/*
 * After each key release in the points field, records "DataPoints" with the field's current
 * integer, repeating the initial record made in buildLayout.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PointsKeyAction extends KeyAdapter {

   final PolygonToolPanel panel;

   PointsKeyAction(PolygonToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void keyReleased(KeyEvent event) {
      this.panel.editor.record("DataPoints", this.panel.pointsField.getIntValue());
   }
}
