/*
 * Forwards each state change of the drills-only filter button to the dialog's
 * onDrillFilterChanged, which rebuilds the listing.
 */
package app.drill2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens for Drills-only filter selection changes.
 */
class DrillFilterListener implements ItemListener {
  final OpenFileDialog dialog;

  DrillFilterListener(OpenFileDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    dialog.onDrillFilterChanged(e);
  }
}
