package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener that updates the enabled state of the controls
 * when the custom option changes.
 */
class CustomChoiceListener implements ItemListener {

  final NewFileDialog dialog;

  CustomChoiceListener(final NewFileDialog dialog) {
    super();
    this.dialog = dialog;
  }

  /**
   * Runs on every toggle of the custom option, select or deselect.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    dialog.updateEnabledState();
  }
}
