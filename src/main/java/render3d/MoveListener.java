/*
 * Forwards window moves to MainFrame.onMoved, which has the panel manager fix the window location.
 */
package render3d;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MoveListener extends ComponentAdapter {
  final MainFrame frame;

  MoveListener(MainFrame a) {
    frame = a;
  }

  @Override
  public void componentMoved(ComponentEvent e) {
    frame.onMoved(e);
  }
}
