package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener that changes enabled state based on surface dropdown
 */
class SurfaceChoiceListener implements ItemListener {

  final NewFileDialog dialog;

  SurfaceChoiceListener(final NewFileDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Recomputes enabled states; the surface choice itself does not change them.
    dialog.updateEnabledState();
  }
}
