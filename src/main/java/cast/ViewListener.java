/*
 * Forwards an action event to onView, which opens a new RealViewMapEditor for the project.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewListener implements ActionListener {
  final CastEditor editor;

  ViewListener(CastEditor editor) {
    this.editor=editor;
  }

  public void actionPerformed(ActionEvent ev) {
    editor.onView(ev);
  }
}
