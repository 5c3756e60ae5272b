/*
 * Passes the event source, cast to NoFocusRadioButton, to selectSort, which selects that button
 * alone and re-sorts the cast table.
 */
package cast;

import app.widgets.NoFocusRadioButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortByLabelListener implements ActionListener {
  final CastEditor editor;

  SortByLabelListener(CastEditor editor) {
    this.editor=editor;
  }

  public void actionPerformed(ActionEvent ev) {
    editor.selectSort((NoFocusRadioButton)ev.getSource());
  }
}
