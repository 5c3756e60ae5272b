package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener for the cancel button
 * of the contact information dialog.</p>
 *
 */

class ContactInfoCancelListener
    implements ActionListener {

  final ContactInfoDialog dialog;

  ContactInfoCancelListener(ContactInfoDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onCancel(e);
  }

}
