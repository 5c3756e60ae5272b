package app.visuals;

/**
 * Typing in a size or count field marks the size and type changed.
 */
class HeightKeyListener extends CountFieldKeyListener {

	HeightKeyListener(VisualsPropsPanel owner) {
		super(owner);
	}
}
