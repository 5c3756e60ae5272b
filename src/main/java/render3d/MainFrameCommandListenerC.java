package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener that passes the
 * ActionEvent to the login dialog's onHelpClicked
 * method (the help button).</p>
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
    frame.onHelpClicked(e);
  }

}
