package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the zone switch toggles the zones.
 */
class ZonesPress extends MouseAdapter {
	final StageWindowPanel owner;

	ZonesPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.setZones(owner.zoneSwitch.isUnchecked());
	}
}
