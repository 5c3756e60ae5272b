package app.visuals;

/**
 * An option of a facing choice: marks the body section changed.
 */
class DirtyListener extends FacingOptionListener {

	DirtyListener(BodyFacingPanel owner) {
		super(owner);
	}
}
