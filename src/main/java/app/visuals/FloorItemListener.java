package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Marks the floor row changed when a floor is picked; index 0 means no choice.
 */
class FloorItemListener implements ItemListener {

	final PropsPanel owner;

	FloorItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// Choosing index 0 again leaves floorChanged as it was; it is never cleared here.
		if ( owner.floorBox.getSelectedIndex() > 0 ) {
			owner.floorChanged = true;
			owner.host.enableApply();
		}
	}
}
