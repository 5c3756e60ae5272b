package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener for the Ok button of the contact information dialog.</p>
 *
 */

class ContactInfoOkListener
    implements ActionListener {

  final ContactInfoDialog dialog;

  ContactInfoOkListener(ContactInfoDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onOk(e);
  }

}
