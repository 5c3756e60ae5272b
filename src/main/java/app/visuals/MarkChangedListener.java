package app.visuals;

/**
 * An option of a facing choice: marks the body section changed.
 */
class MarkChangedListener extends RunListener {

	MarkChangedListener(BodyFacingPanel owner) {
		// All behaviour comes from RunListener; this subclass adds nothing.
		super(owner);
	}
}
