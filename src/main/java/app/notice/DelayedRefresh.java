/*
 * Schedules one reloadMessages call on the dialog 500 ms after construction, using a non-repeating
 * Swing timer that fires on the event thread.
 */
package app.notice;

import javax.swing.Timer;

class DelayedRefresh {

  private Timer timer;

  final MessagerDialog dialog;

  public DelayedRefresh(MessagerDialog dialog) {
      this.dialog = dialog;
      timer = new Timer(500, new RefreshTimerListener(this));
      timer.setRepeats(false);
      timer.start();
  }
}
