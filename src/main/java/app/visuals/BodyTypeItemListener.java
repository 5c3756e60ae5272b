package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Marks the body row changed when a body is picked; index 0 means no choice.
 */
class BodyTypeItemListener implements ItemListener {

	final PropsPanel owner;

	BodyTypeItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		if ( owner.bodyTypeBox.getSelectedIndex() > 0 ) {
			owner.bodyTypeChanged = true;
			owner.host.enableApply();
		}
	}
}
