/*
 * Forwards the Cancel button's clicks to DocumentsPathDialog.onDismiss, which hides the dialog
 * with accepted false and reset true.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissListener implements ActionListener {
   final DocumentsPathDialog adaptee;

   DismissListener(DocumentsPathDialog adaptee) {
      this.adaptee = adaptee;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      adaptee.onDismiss(e);
   }
}
