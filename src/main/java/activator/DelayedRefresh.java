/*
 * Invalidates and repaints the current panel at once; 500 ms later RefreshTimerListener calls
 * onShow on whatever panel is current then.
 */
package activator;

import javax.swing.Timer;

class DelayedRefresh {

  private Timer timer;
  final ActivationDialog dialog;


  public DelayedRefresh(ActivationDialog dialog) {
    this.dialog = dialog;
    timer = new Timer(500, new RefreshTimerListener(this));
    dialog.currentPanel.invalidate();
    this.dialog.currentPanel.repaint();
    timer.setRepeats(false);
    timer.start();
  }

}
