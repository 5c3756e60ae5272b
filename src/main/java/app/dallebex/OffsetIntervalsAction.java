/*
 * Logs "OffsetInterval" on the polygon panel's editor when the intervals box fires; the box's
 * state is read later through isIntervalsSelected.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OffsetIntervalsAction implements ActionListener {

   final PolygonToolPanel panel;

   OffsetIntervalsAction(PolygonToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.editor.logEvent("OffsetInterval");
   }
}
