/*
 * Forwards an action event to save, which prints the cast table through print preview.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {
  final CastEditor editor;

  SaveListener(CastEditor editor) {
    this.editor=editor;
  }

  public void actionPerformed(ActionEvent ev) {
    editor.save(ev);
  }
}
