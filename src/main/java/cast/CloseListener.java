/*
 * Forwards an action event to the editor's closeDialog, which may prompt before hiding.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
  final CastEditor editor;

  CloseListener(CastEditor editor) {
    this.editor=editor;
  }

  public void actionPerformed(ActionEvent ev) {
    editor.closeDialog(ev);
  }
}
