package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener for the submit button of the feedback dialog.</p>
 *
 */

class FeedbackSubmitListener
    implements ActionListener {

  final FeedbackDialog dialog;

  FeedbackSubmitListener(FeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onSubmit(e);
  }

}
