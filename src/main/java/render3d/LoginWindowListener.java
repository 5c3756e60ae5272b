package render3d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <p>Description: WindowListener for the login dialog. When
 * the window opens it shows the login card and, if the user
 * is not signed in, the login screen.</p>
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
    frame.navigator.navigateTo("Login");
    // The login screen is only shown when the profile reports the user is not signed in.
    if (frame.activator.getProfile().isSignedIn() == false) {
      frame.activator.getGameWindow().showLoginScreen();
    }
  }

}
