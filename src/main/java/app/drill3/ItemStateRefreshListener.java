/*
 * Reacts to every item select or deselect on its source by having the panel recompute its control
 * states; the event is ignored.
 */
package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Fires on selection change
 */
class ItemStateRefreshListener implements ItemListener {

  final NewDrillPanel2 panel;

  ItemStateRefreshListener(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // update all other controls
    panel.updateControlStates();
  }
}
