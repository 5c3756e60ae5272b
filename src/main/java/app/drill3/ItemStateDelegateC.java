package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes on to the surface update
 */
class ItemStateDelegateC implements ItemListener {

  final NewDrillPanel2 panel;

  ItemStateDelegateC(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }
  @Override
  public void itemStateChanged(ItemEvent e) {
    // Same target as ItemStateDelegateB; both route to the surface update.
    panel.disableCountSpinner(e);
  }
}
