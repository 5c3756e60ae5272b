package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes on to enableCountSpinner
 */
class SkipRowsRadioListener implements ItemListener {

  final NewDrillPanel2 panel;

  SkipRowsRadioListener(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Select and deselect events both reach enableCountSpinner.
    panel.enableCountSpinner(e);
  }
}
