package app.visuals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Pressing the lower dial shows its needle and marks the lower body section changed.
 */
class ViewClickListener extends MouseAdapter {

	final BodyFacingPanel owner;

	ViewClickListener(BodyFacingPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Any press, even one that moves nothing, shows the needle and marks the section changed.
		owner.lowerDial.setNeedleVisible(true);
		owner.facingChanged = true;
		owner.editor.enableApply();
	}
}
