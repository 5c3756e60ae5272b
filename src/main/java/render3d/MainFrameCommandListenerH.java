package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener that passes the
 * ActionEvent to the login dialog's onAutoLoginToggled
 * method.</p>
 *
 */

class MainFrameCommandListenerH
    implements ActionListener {

  final LoginDialog frame;

  MainFrameCommandListenerH(LoginDialog frame) {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.onAutoLoginToggled(e);
  }

}
