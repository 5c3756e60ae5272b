package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener that passes the
 * ActionEvent to the login dialog's onCheckLicenseClicked
 * method (the check licence button).</p>
 *
 */

class MainFrameCommandListenerF
    implements ActionListener {

  final LoginDialog frame;

  MainFrameCommandListenerF(LoginDialog frame) {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.onCheckLicenseClicked(e);
  }

}
