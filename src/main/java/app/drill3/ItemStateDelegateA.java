package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes on to the skin update
 */
class ItemStateDelegateA implements ItemListener {

  final NewDrillPanel2 panel;

  ItemStateDelegateA(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Select and deselect events both reach the skin update.
    panel.enableCountSpinner(e);
  }
}
