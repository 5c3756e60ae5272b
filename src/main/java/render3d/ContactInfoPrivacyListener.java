package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Description: ActionListener for the privacy button of the contact information dialog.</p>
 *
 */

class ContactInfoPrivacyListener
    implements ActionListener {

  final ContactInfoDialog dialog;

  ContactInfoPrivacyListener(ContactInfoDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onPrivacy(e);
  }

}
