/*
 * Routes each action from the button it is attached to into the owning TextInputDialog's onCancel,
 * which hides the dialog without accepting it.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener
  implements ActionListener
{
  final TextInputDialog dialog;
  
  CancelListener(TextInputDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.dialog.onCancel(e);
  }
}
