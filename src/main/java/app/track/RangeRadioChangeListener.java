/*
 * Re-runs the dialog's enable logic whenever the range radio changes state, so the start and end
 * fields follow it.
 */
package app.track;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RangeRadioChangeListener implements ChangeListener {

  final AudioFileSyncDialog dialog;

  RangeRadioChangeListener(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void stateChanged(ChangeEvent e) {
    dialog.updateEnabledStates();
  }
}
