package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes on to disableCountSpinner
 */
class ContinueAfterTabListener implements ItemListener {

  final NewDrillPanel2 panel;

  ContinueAfterTabListener(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }
  @Override
  public void itemStateChanged(ItemEvent e) {
    // Same target as ContinueFromEndListener; both route to disableCountSpinner.
    panel.disableCountSpinner(e);
  }
}
