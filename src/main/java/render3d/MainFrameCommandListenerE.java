package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener that passes the
 * ActionEvent to the login dialog's onRegisterClicked
 * method (the register button).</p>
 *
 */

class MainFrameCommandListenerE
    implements ActionListener {

  final LoginDialog frame;

  MainFrameCommandListenerE(LoginDialog frame) {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.onRegisterClicked(e);
  }

}
