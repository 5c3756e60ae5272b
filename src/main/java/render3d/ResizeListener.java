/*
 * Forwards frame resizes to MainFrame.onResized, which lays the panels out again under the null
 * layout.
 */
package render3d;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
  final MainFrame frame;

  ResizeListener(MainFrame a) {
    frame = a;
  }

  @Override
  public void componentResized(ComponentEvent e) {
    frame.onResized(e);
  }
}
