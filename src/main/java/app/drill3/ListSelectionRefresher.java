/*
 * Recomputes the panel's control states on every list selection event, including the ones Swing
 * sends while the selection is still adjusting.
 */
package app.drill3;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Refreshes the panel when the list selection changes
 */
class ListSelectionRefresher implements ListSelectionListener {

  final NewDrillPanel2 panel;

  ListSelectionRefresher(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }
  @Override
  public void valueChanged(ListSelectionEvent e) {
    panel.updateControlStates();
  }
}
