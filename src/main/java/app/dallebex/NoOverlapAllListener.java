package app.dallebex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the link check box's state to the host as "NoOverlapAll".
 */
class NoOverlapAllListener implements ItemListener {
  final CloneToolPanel owner;

  NoOverlapAllListener(CloneToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void itemStateChanged(ItemEvent event) {
    // The state is read from the check box at the time the event fires, not taken from the event
    // itself.
    this.owner.toolHost.record("NoOverlapAll", this.owner.linkCheck.isSelected());
  }
}
