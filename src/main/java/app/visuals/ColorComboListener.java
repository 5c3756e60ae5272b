package app.visuals;

/**
 * A collision choice: marks the collision style for writing.
 */
class ColorComboListener extends PresetComboListener {

	ColorComboListener(VisualsPropsPanel owner) {
		// Inherits PresetComboListener unchanged, so any item event sets flagsEnabled.
		super(owner);
	}
}
