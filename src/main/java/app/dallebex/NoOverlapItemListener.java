/*
 * Passes each item state change of the no-overlap button to sendNoOverlap, which records its
 * selected state.
 */
package app.dallebex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NoOverlapItemListener implements ItemListener {

   final BlockToolPanel owner;


   NoOverlapItemListener(BlockToolPanel panel) {
      this.owner = panel;
   }

   public void itemStateChanged(ItemEvent event) {
      this.owner.sendNoOverlap(event);
   }

}
