package app.visuals;

/**
 * A collision choice: marks the collision style for writing.
 */
class SizeComboListener extends PresetComboListener {

	SizeComboListener(VisualsPropsPanel owner) {
		// All behaviour is inherited unchanged from PresetComboListener; owner passes straight
		// through.
		super(owner);
	}
}
