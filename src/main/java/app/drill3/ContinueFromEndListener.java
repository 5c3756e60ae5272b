/*
 * Forwards every item event from its source, whether a select or a deselect, unchanged to the
 * panel's disableCountSpinner.
 */
package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes on to disableCountSpinner
 */
class ContinueFromEndListener implements ItemListener {

  final NewDrillPanel2 panel;

  ContinueFromEndListener(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    panel.disableCountSpinner(e);
  }
}
