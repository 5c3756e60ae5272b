package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FlagSelectionListener implements ItemListener {

	final PropsPanel owner;
	
	/**
	 * Creates a new FlagSelectionListener.
	 */
	FlagSelectionListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// Index 0 is ignored in the same way that ModeSelectionListener ignores it.
		if ( owner.wallBox.getSelectedIndex() > 0 ) {
			owner.wallChanged = true;
			owner.host.enableApply();
		}
	}
}
