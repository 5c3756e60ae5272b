/*
 * Routes the OK button's clicks to SeparatorDialog.onOk, which marks the choice confirmed and
 * hides the dialog so askSeparator returns true.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class SeparatorOkListener implements ActionListener {

  final SeparatorDialog separatorDialog;

  SeparatorOkListener(SeparatorDialog separatorDialog) {
    this.separatorDialog = separatorDialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    separatorDialog.onOk(e);
  }
}
