package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the session once, 2000 ms (or the given delay) after start() is called; MainFrame ignores
 * every start after the first.
 */
class DelayedStartTimer implements ActionListener {
  private javax.swing.Timer timer;
  final MainFrame frame;

  public DelayedStartTimer(MainFrame frame) {
    this(frame, 2000);
  }

  /** A longer delay serves as a fallback when the perspective view never reports (no OpenGL). */
  public DelayedStartTimer(MainFrame frame, int delayMillis) {
    this.frame = frame;
    // The timer fires once, 2000 ms later, on the event dispatch thread, so startSession runs
    // there.
    timer = new javax.swing.Timer(delayMillis, this);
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
