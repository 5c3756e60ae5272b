/*
 * Re-runs the dialog's enable logic whenever the trim radio changes state, so ignoreSilenceBox
 * follows its selection.
 */
package app.track;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TrimRadioChangeListener implements ChangeListener {

  final AudioFileSyncDialog dialog;

  TrimRadioChangeListener(AudioFileSyncDialog dialog) {
    this.dialog = dialog;
  }

  public void stateChanged(ChangeEvent e) {
    dialog.updateEnabledStates();
  }
}
