package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener that passes the
 * ActionEvent to the login dialog's onForgotPassword
 * method (the forgot password button).</p>
 *
 */

class MainFrameCommandListenerD
    implements ActionListener {

  final LoginDialog frame;

  MainFrameCommandListenerD(LoginDialog frame) {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.onForgotPassword(e);
  }

}
