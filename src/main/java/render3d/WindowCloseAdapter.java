/*
 * Sends the window's close button to the menu bar's quit confirmation instead of closing the
 * window directly.
 */
package render3d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
  final MainFrame frame;

  WindowCloseAdapter(MainFrame a) {
    frame = a;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    frame.menuBar.confirmQuit();
  }
}
