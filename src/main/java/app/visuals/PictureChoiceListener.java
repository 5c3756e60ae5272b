package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Picking a picture records its texture id; entry 0 leaves the picture unchanged.
 */
class PictureChoiceListener implements ItemListener {

	final VisualsPropsPanel owner;

	PictureChoiceListener(VisualsPropsPanel owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		// Index 0 is the unchanged entry, so pictureIndex keeps its old value then.
		if (owner.pictureChoice.getSelectedIndex() > 0) {
			// No dirty flag is set; pictureIndex alone records the pick.
			owner.pictureIndex = ((app.drill.TextureRef) owner.pictureChoice.getSelectedItem()).getWidth();
			owner.owner.enableApply();
		}
	}
}
