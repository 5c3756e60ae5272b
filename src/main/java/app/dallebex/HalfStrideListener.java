/*
 * Passes each action of the counter-march half-stride button to the owning panel's onHalfStride,
 * which logs "halfStride".
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HalfStrideListener implements ActionListener {
   final CounterMarchToolPanel owner;

   HalfStrideListener(CounterMarchToolPanel panel) {
      this.owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.onHalfStride(event);
   }
}
