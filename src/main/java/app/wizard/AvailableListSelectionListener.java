/*
 * Forwards every selection change, including those still adjusting, to
 * PickDrillsPanel.onAvailableSelectionChanged without filtering or handling it itself.
 */
package app.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class AvailableListSelectionListener implements ListSelectionListener {
  final PickDrillsPanel host;

  AvailableListSelectionListener(PickDrillsPanel host) {
	this.host = host;
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
	host.onAvailableSelectionChanged(e);
  }
}
