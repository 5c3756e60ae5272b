/*
 * Logs a "FirstOnTop" event on the polygon panel's editor; the box's selection is read on demand
 * through isFirstOnTop.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstOnTopAction implements ActionListener {

   final PolygonToolPanel panel;

   FirstOnTopAction(PolygonToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.editor.logEvent("FirstOnTop");
   }
}
