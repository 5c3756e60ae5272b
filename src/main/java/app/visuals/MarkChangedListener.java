package app.visuals;

/**
 * An option of a facing choice: marks the body section changed.
 */
class MarkChangedListener extends FacingOptionListener {

	MarkChangedListener(BodyFacingPanel owner) {
		super(owner);
	}
}
