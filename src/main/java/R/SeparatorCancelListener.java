/*
 * Routes the cancel button's clicks to SeparatorDialog.onCancel, which clears the confirmed flag
 * and hides the dialog so askSeparator returns false.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class SeparatorCancelListener implements ActionListener {

  final SeparatorDialog separatorDialog;

  SeparatorCancelListener(SeparatorDialog separatorDialog) {
    this.separatorDialog = separatorDialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    separatorDialog.onCancel(e);
  }
}
