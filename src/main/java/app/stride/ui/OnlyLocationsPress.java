package app.stride.ui;

import app.lordevik.VisibilityLevel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the locations layer switch shows only locations, or everybody when it was on.
 */
class OnlyLocationsPress extends MouseAdapter {
	final StageWindowPanel owner;

	OnlyLocationsPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Each press chooses by the switch's current state: selected goes back to Everybody,
		// otherwise only locations.
		owner.applyVisibility(owner.locationSwitch.isSelected() ? VisibilityLevel.Everybody : VisibilityLevel.OnlyLocations);
	}
}
