package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener that passes the
 * ActionEvent to the login dialog's onRememberToggled
 * method (the remember check box).</p>
 *
 */

class MainFrameCommandListenerA
    implements ActionListener {

  final LoginDialog frame;

  MainFrameCommandListenerA(LoginDialog frame) {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.onRememberToggled(e);
  }

}
