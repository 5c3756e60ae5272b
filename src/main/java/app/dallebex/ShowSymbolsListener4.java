/*
 * On each action, records the current selection of the AdjustToolPanel's showSymbolsCheck under
 * the key "ShowSymbols" through the panel workspace's record method.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSymbolsListener4
  implements ActionListener {

  final AdjustToolPanel               panel;

  /**
   * The selection is read when the event fires, not stored here.
   */
  ShowSymbolsListener4(AdjustToolPanel panel) {
    this.panel        = panel;
  }

  //------------------------------------------------------------------------

  @Override
  public void actionPerformed(ActionEvent event) {

    // Begin Method *************************************************************

    panel.workspace.record("ShowSymbols", panel.showSymbolsCheck.isSelected());

    // End Method ***************************************************************
  }

  // End Class ****************************************************************

}
