/*
 * Routes each action from the button it is attached to into the owning TextInputDialog's onOk,
 * which accepts the text and hides the dialog.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener
  implements ActionListener
{
  final TextInputDialog dialog;
  
  OkListener(TextInputDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.dialog.onOk(e);
  }
}
