/*
 * On a press, shows the dial needle and clicks the movement radio unless the editor is in
 * single-frame mode. It then marks the panel changed, disables two facing option buttons, and
 * writes the dial angle into the degree field in degrees rounded to one place.
 */
package app.visuals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.util.Utils;

class FacingDialMouseListener
extends MouseAdapter {

	final BodyFacingPanel owner;
	FacingDialMouseListener (BodyFacingPanel ref) {
		owner = ref;
	}

  @Override
  public void mousePressed(MouseEvent e) {
    owner.bodyDial.setNeedleVisible(true);
    if (!owner.editor.isSingleFrame()) {
      owner.moveRadio.doClick();
    }

    owner.userChanged = true;
    owner.editor.enableApply();
    owner.facingOption3.setEnabled(false);
    owner.facingOption6.setEnabled(false);
    owner.degreeField.
    	setText(String.valueOf(Utils.roundFloat((float) Math.toDegrees(
          owner. bodyDial.getAngle()), 1)));
  }
}
