/*
 * Re-runs the dialog's enable logic whenever the adjust radio changes state, including when
 * another radio deselects it.
 */
package app.track;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdjustRadioChangeListener implements ChangeListener {

  final AudioFileSyncDialog dialog;

  AdjustRadioChangeListener(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void stateChanged(ChangeEvent e) {
    dialog.updateEnabledStates();
  }
}
