package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops the main window's timer from repeating and notifies the window.
 */
class RepeatStopListener implements ActionListener {
  final MainWindow owner;
  RepeatStopListener(MainWindow owner) { this.owner = owner; }
  @Override public void actionPerformed(ActionEvent e) {
    // Turning off repeats before the callback leaves the timer free to be restarted from
    // onTimerFired.
    owner.timer.setRepeats(false);
    owner.onTimerFired();
  }
}
