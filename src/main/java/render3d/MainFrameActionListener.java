package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener that delegates the
 * ActionEvent to the login dialog's onHelpClicked
 * method.</p>
 *
 */

class MainFrameActionListener
    implements ActionListener {

  final LoginDialog frame;

  MainFrameActionListener(LoginDialog frame) {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.onHelpClicked(e);
  }

}
