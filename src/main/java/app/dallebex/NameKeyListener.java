/*
 * On each key release other than a navigation key, marks the category field as focused and records
 * its current text under "Name Changed".
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameKeyListener extends KeyAdapter {
  final LabelToolPanel owner;

  NameKeyListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void keyReleased(KeyEvent event) {
    // Navigation keys are filtered out so moving the caret does not send a change.
    if (!this.owner.isNavigationKey(event)) {
      this.owner.focusedField = this.owner.categoryField;
      this.owner.owner.record("Name Changed", this.owner.categoryField.getText());
    }
  }
}
