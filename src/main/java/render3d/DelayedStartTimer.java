package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the session once, 2000 ms after start() is called.
 */
class DelayedStartTimer implements ActionListener {
  private javax.swing.Timer timer;
  final MainFrame frame;

  public DelayedStartTimer(MainFrame frame) {
    this.frame = frame;
    // The timer fires once, 2000 ms later, on the event dispatch thread, so startSession runs
    // there.
    timer = new javax.swing.Timer(2000, this);
    timer.setRepeats(false);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.startSession();
  }

  public void start() {
    timer.start();
  }
}
