package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Marks the body row changed when a body is picked; index 0 means no choice.
 */
class HatItemListener implements ItemListener {

	final PropsPanel owner;

	HatItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// Choosing index 0 again leaves hatChanged as it was; it is never cleared here.
		if ( owner.hatBox.getSelectedIndex() > 0 ) {
			owner.hatChanged = true;
			owner.host.enableApply();
		}
	}
}
