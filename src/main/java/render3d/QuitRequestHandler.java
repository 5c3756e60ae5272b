/*
 * Turns the Mac quit request into MainFrame.requestQuit, which asks the menu bar to confirm
 * quitting; MainFrame installs it on Mac only.
 */
package render3d;

import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

class QuitRequestHandler implements QuitHandler {
  final MainFrame frame;

  QuitRequestHandler(MainFrame a) {
    frame = a;
  }

  @Override
  public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
    frame.requestQuit();
  }
}
