package render3d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <p>Description: WindowListener for the login dialog. Closing
 * the window is handled like an event without a source.</p>
 *
 */

class MainFrameWindowListener
    extends WindowAdapter {

  final LoginDialog frame;

  MainFrameWindowListener(LoginDialog frame) {
    this.frame = frame;
  }

  @Override
  public void windowClosed(WindowEvent e) {
    System.out.println("jdialog window closed event received");
  }

  @Override
  public void windowClosing(WindowEvent e) {

    // onUseDemoClicked must accept a null event because it is called with null from here.
    frame.onUseDemoClicked(null);

  }

}
