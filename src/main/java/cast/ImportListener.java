/*
 * Forwards an action event to the editor's onImport, which runs the cast importer.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportListener implements ActionListener {
  final CastEditor editor;

  ImportListener(CastEditor editor) {
    this.editor=editor;
  }

  public void actionPerformed(ActionEvent ev) {
    editor.onImport(ev);
  }
}
