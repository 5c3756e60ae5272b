package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Refreshes the panel when an item selection changes
 */
class ItemStateRefresher implements ItemListener {

  final NewDrillPanel2 panel;

  /**
   * Panel refreshed on both select and deselect events.
   */
  ItemStateRefresher(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // update all other controls
    panel.updateControlStates();
  }
}
