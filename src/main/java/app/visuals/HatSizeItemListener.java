package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HatSizeItemListener implements ItemListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new HatSizeItemListener.
	 */
	HatSizeItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// You have to "protect" these actions from the initialization event
		if ( owner.hatSizeBox.getSelectedIndex() > 0 ) {
			owner.sizeChanged = true;
			owner.storeSelection();
			owner.host.enableApply();
		}
	}
}
