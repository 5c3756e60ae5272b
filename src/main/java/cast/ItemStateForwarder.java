/*
 * Forwards every item-state change from the type filter combo to onCastTypeChanged.
 */
package cast;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateForwarder implements ItemListener {
  final CastEditor editor;

  ItemStateForwarder(CastEditor editor) {
    this.editor=editor;
  }

  public void itemStateChanged(ItemEvent e) {
    editor.onCastTypeChanged(e);
  }
}
