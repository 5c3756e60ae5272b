package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class WallItemListener implements ItemListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new WallItemListener.
	 */
	WallItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// Index 0 is ignored in the same way that HatSizeItemListener ignores it.
		if ( owner.wallBox.getSelectedIndex() > 0 ) {
			owner.wallChanged = true;
			owner.host.enableApply();
		}
	}
}
