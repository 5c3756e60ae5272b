/*
 * Forwards an action event to onRefresh, which only tells the table its data changed.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
  final CastEditor editor;

  RefreshListener(CastEditor editor) {
    this.editor=editor;
  }

  public void actionPerformed(ActionEvent ev) {
    editor.onRefresh(ev);
  }
}
