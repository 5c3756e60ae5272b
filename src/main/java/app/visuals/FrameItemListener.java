package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Marks the frame row changed when a frame is picked; index 0 means no choice.
 */
class FrameItemListener implements ItemListener {

	final PropsPanel owner;

	FrameItemListener( PropsPanel owner ) {
		this.owner = owner;
	}

	public void itemStateChanged( ItemEvent e ) {
		// Choosing index 0 again leaves frameChanged as it was; it is never cleared here.
		if ( owner.frameBox.getSelectedIndex() > 0 ) {
			owner.frameChanged = true;
			owner.host.enableApply();
		}
	}
}
