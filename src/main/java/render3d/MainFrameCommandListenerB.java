package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener that passes the
 * ActionEvent to the login dialog's onAutoLoginRememberToggled
 * method (the offline check box).</p>
 *
 */

class MainFrameCommandListenerB
    implements ActionListener {

  final LoginDialog frame;

  MainFrameCommandListenerB(LoginDialog frame) {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.onAutoLoginRememberToggled(e);
  }

}
