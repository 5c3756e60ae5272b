/*
 * Passes every mouse click it receives straight to PickDrillsPanel.onAvailableDoubleClick; no
 * click count is checked here.
 */
package app.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AvailableListMouseListener extends MouseAdapter {
  final PickDrillsPanel host;

  AvailableListMouseListener(PickDrillsPanel host) {
	this.host = host;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
	host.onAvailableDoubleClick(e);
  }
}
