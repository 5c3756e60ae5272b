package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener that passes the
 * ActionEvent to the login dialog's onUseDemoClicked method.</p>
 *
 */

class MainFrameEventListener
    implements ActionListener {

  final LoginDialog frame;

  MainFrameEventListener(LoginDialog frame) {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.onUseDemoClicked(e);
  }

}
