package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Marks the accessory 3 row changed when an accessory is picked; index 0 means no choice.
 */
class Accessory3ItemListener implements ItemListener {

	final PropsPanel owner;

	Accessory3ItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		if ( owner.accessory3Box.getSelectedIndex() > 0 ) {
			owner.accessory3Changed = true;
			owner.host.enableApply();
		}
	}
}
