/*
 * On each key release other than a navigation key, marks the repeat-notes field as focused and
 * records its current text under "Note Changed".
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NoteKeyListener extends KeyAdapter {
  final LabelToolPanel owner;

  NoteKeyListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void keyReleased(KeyEvent event) {
    if (!this.owner.isNavigationKey(event)) {
      this.owner.focusedField = this.owner.repeatNotesField;
      this.owner.owner.record("Note Changed", this.owner.repeatNotesField.getText());
    }
  }
}
