package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener that passes the
 * ActionEvent to the login dialog's handleCommandC
 * method.</p>
 *
 */

class MainFrameCommandListenerC
    implements ActionListener {

  final LoginDialog frame;

  MainFrameCommandListenerC(LoginDialog frame) {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.handleCommandC(e);
  }

}
