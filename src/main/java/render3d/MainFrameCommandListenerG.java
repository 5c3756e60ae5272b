package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener that passes the
 * ActionEvent to the login dialog's onLoginClicked
 * method (the activate button).</p>
 *
 */

class MainFrameCommandListenerG
    implements ActionListener {

  final LoginDialog frame;

  MainFrameCommandListenerG(LoginDialog frame) {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.onLoginClicked(e);
  }

}
