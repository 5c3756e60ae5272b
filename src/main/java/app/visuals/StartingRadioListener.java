package app.visuals;

/**
 * Counting from the start or the end marks the size and type changed.
 */
class StartingRadioListener extends EndingRadioListener {

	StartingRadioListener(VisualsPropsPanel owner) {
		// All behaviour is inherited unchanged from EndingRadioListener, so both radios act alike.
		super(owner);
	}
}
