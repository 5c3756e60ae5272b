/*
 * Timer callback that flips the panel header between red and the stored base color on each tick,
 * so the header blinks while the timer runs.
 */
package perspective;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlinkActionListener implements ActionListener {
   final PerspectivePanel owner;

   BlinkActionListener(PerspectivePanel owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (owner.getHeaderColor() == owner.baseColor) {
         owner.setHeaderColor(Color.red);
      }
      else {
         owner.setHeaderColor(owner.baseColor);
      }

   }
}
