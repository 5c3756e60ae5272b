/*
 * Fires a Document2 built on this object once, 500 ms later; the message is set before the timer
 * starts.
 */
package activator;

import javax.swing.Timer;

class DelayedCall {

  String message;
  private Timer timer;
  final ActivationDialog dialog;


  public DelayedCall(ActivationDialog dialog, String msg) {
    this.dialog = dialog;
    timer = new Timer(500, new Document2(this));
    this.message = msg;
    timer.setRepeats(false);
    timer.start();
  }
}
