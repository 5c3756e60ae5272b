package app.visuals;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Updates the dial to match the angle typed into the degree field.
 */
class AngleFieldKeyListener
		extends KeyAdapter {

	/**
	 * Typing a number moves the needle to it; the field holds degrees, the dial radians.
	 */
	final BodyFacingPanel owner;
	AngleFieldKeyListener (BodyFacingPanel ref) {
		owner = ref;
	}

  @Override
  public void keyReleased(KeyEvent e) {
    owner.userChanged = true;
    owner.editor.enableApply();

    // An empty field leaves the dial as it is, but the keystroke still counts as a user change.
    if (owner.degreeField.getText().length() > 0) {
      if (!owner.bodyDial.isNeedleVisible()) {
        owner.bodyDial.setNeedleVisible(true);
      }
      try {
        owner.bodyDial.setAngle(Math.toRadians(Double.parseDouble(owner.
            degreeField.getText())));
      } catch (NumberFormatException ex) {
        // partial input such as "-" is not a number yet
      }
    }
  }
}
