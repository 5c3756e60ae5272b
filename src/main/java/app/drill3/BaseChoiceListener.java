package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener that changes enabled state based on field dropdown
 */
class BaseChoiceListener implements ItemListener {

  final NewFileDialog dialog;

  BaseChoiceListener(final NewFileDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Picking a real template locks the other settings; index 0 unlocks them.
    dialog.updateEnabledState();
  }
}
