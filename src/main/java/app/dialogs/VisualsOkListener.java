/*
 * Forwards a click on the OK button to the dialog's onOk handler, which records approval and hides
 * it.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisualsOkListener implements ActionListener {
  final VisualsChangedDialog adaptee;

  VisualsOkListener(VisualsChangedDialog adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent ee) {
    adaptee.onOk(ee);
  }
}
