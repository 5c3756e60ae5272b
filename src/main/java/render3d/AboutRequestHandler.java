/*
 * Answers the platform's About menu request by asking the frame's menu bar to show About;
 * MainFrame installs it on Mac only.
 */
package render3d;

import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;

class AboutRequestHandler implements AboutHandler {
  final MainFrame frame;

  AboutRequestHandler(MainFrame a) {
    frame = a;
  }

  @Override
  public void handleAbout(AboutEvent e) {
    frame.menuBar.showAbout();
  }
}
