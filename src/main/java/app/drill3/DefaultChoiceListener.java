package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener that changes enabled state based on choice
 */
class DefaultChoiceListener implements ItemListener {

  final NewFileDialog dialog;

  DefaultChoiceListener(final NewFileDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Switching defaults on or off locks or unlocks the combos and buttons.
    dialog.updateEnabledState();
  }
}
