package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener for the cancel button
 * of the feedback dialog.</p>
 *
 */

class FeedbackCancelListener
    implements ActionListener {

  final FeedbackDialog dialog;

  FeedbackCancelListener(FeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onCancel(e);
  }

}
