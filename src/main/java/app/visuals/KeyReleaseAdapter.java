package app.visuals;

/**
 * Typing in a size or count field marks the size and type changed.
 */
class KeyReleaseAdapter extends CountFieldKeyListener {

	KeyReleaseAdapter(VisualsPropsPanel owner) {
		// Same behaviour as CountFieldKeyListener; nothing is overridden.
		super(owner);
	}
}
