package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the main window.
 */
class FrameEventForwarder implements ActionListener {
  final MainWindow owner;
  FrameEventForwarder(MainWindow owner) { this.owner = owner; }
  /**
   * Runs on whatever thread the event source fires on and passes the event through unchanged.
   */
  @Override public void actionPerformed(ActionEvent e) { owner.handleAction(e); }
}
