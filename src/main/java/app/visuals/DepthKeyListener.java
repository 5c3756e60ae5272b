package app.visuals;

/**
 * Typing in a size or count field marks the size and type changed.
 */
class DepthKeyListener extends CountFieldKeyListener {

	DepthKeyListener(VisualsPropsPanel owner) {
		// Same behaviour as CountFieldKeyListener; nothing is overridden.
		super(owner);
	}
}
