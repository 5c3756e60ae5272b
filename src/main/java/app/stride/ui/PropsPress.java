package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the props switch toggles the props.
 */
class PropsPress extends MouseAdapter {
	final StageWindowPanel owner;

	PropsPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.setProps(owner.propSwitch.isUnchecked());
	}
}
