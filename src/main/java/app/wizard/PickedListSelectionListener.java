/*
 * Forwards every selection change, including those still adjusting, to
 * PickDrillsPanel.onPickedSelectionChanged without filtering or handling it itself.
 */
package app.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PickedListSelectionListener implements ListSelectionListener {
  final PickDrillsPanel host;

  PickedListSelectionListener(PickDrillsPanel host) {
	this.host = host;
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
	host.onPickedSelectionChanged(e);
  }
}
