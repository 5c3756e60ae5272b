/*
 * Passes each AWT key event to MainFrame.handleGlobalKey once startSession installs it; any
 * ClassCastException, even one thrown inside that method, is swallowed and the event dropped.
 */
package render3d;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

class GlobalKeyListener implements AWTEventListener {
  final MainFrame frame;

  GlobalKeyListener(MainFrame frame) {
    this.frame = frame;
  }

  @Override
  public void eventDispatched(AWTEvent e) {
    try {
      frame.handleGlobalKey((KeyEvent) e);
    }
    catch (ClassCastException ex) {
    }
  }
}
