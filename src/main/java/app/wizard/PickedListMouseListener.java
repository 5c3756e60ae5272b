/*
 * Passes every mouse click it receives straight to PickDrillsPanel.onPickedDoubleClick; no click
 * count is checked here.
 */
package app.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PickedListMouseListener extends MouseAdapter {
  final PickDrillsPanel host;

  PickedListMouseListener(PickDrillsPanel host) {
	this.host = host;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
	host.onPickedDoubleClick(e);
  }
}
