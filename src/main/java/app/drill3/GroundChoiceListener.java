package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener that changes enabled state based on ground dropdown
 */
class GroundChoiceListener implements ItemListener {

  final NewFileDialog dialog;

  GroundChoiceListener(final NewFileDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Recomputes enabled states; the ground choice itself does not change them.
    dialog.updateEnabledState();
  }
}
