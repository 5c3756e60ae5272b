package render3d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <p>Description: WindowListener for the login dialog. When
 * the window opens it shows the login helper and, if the licence
 * is not registered, the licence agreement.</p>
 *
 */

class LoginWindowListener
    extends WindowAdapter {

  final LoginDialog frame;

  LoginWindowListener(LoginDialog frame) {
    this.frame = frame;
  }

  @Override
  public void windowOpened(WindowEvent e) {
    // Selects the Login card before any login screen is raised, so the dialog shows the right view
    // first.
    frame.navigator.openHelper("Login");
    // The licence agreement is only shown when the licence is not registered.
    if (frame.activator.getGameWindow().isRegistered() == false) {
      frame.activator.getGameWindow().confirmLicense();
    }
  }

}
