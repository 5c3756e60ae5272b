package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class Accessory1ItemListener implements ItemListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new Accessory1ItemListener.
	 */
	Accessory1ItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// Index 0 is ignored in the same way that HatSizeItemListener ignores it.
		if ( owner.accessory1Box.getSelectedIndex() > 0 ) {
			owner.accessory1Changed = true;
			owner.host.enableApply();
		}
	}
}
