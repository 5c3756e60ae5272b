/*
 * Forwards an action event to saveAs, which asks for a PDF name and writes it.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAsListener implements ActionListener {
  final CastEditor editor;

  SaveAsListener(CastEditor editor) {
    this.editor=editor;
  }

  public void actionPerformed(ActionEvent ev) {
    editor.saveAs(ev);
  }
}
