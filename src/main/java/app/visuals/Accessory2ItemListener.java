package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Marks the accessory 2 row changed when an accessory is picked; index 0 means no choice.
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
