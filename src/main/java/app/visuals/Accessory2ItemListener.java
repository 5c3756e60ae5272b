package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Marks the frame row changed when a frame is picked; index 0 means no choice.
 */
class Accessory2ItemListener implements ItemListener {

	final PropsPanel owner;

	Accessory2ItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		if ( owner.accessory2Box.getSelectedIndex() > 0 ) {
			owner.accessory2Changed = true;
			owner.host.enableApply();
		}
	}
}
