package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener that updates the enabled state of the controls
 * when the custom option changes.
 */
class EnabledStateListener implements ItemListener {

  final NewFileDialog dialog;

  EnabledStateListener(final NewFileDialog dialog) {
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
