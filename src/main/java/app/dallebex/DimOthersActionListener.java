/*
 * Records the dim-others checkbox state as DimOthers through the panel's host each time the
 * checkbox fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DimOthersActionListener implements ActionListener {

   final BlockToolPanel owner;


   DimOthersActionListener(BlockToolPanel panel) {
      this.owner = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.host.record("DimOthers", this.owner.dimOthersCheck.isSelected());
   }

}
