package app.visuals;

/**
 * A collision choice: marks the collision style for writing.
 */
class ModeComboListener extends PresetComboListener {

	ModeComboListener(VisualsPropsPanel owner) {
		// Inherits PresetComboListener unchanged, so any item event sets flagsEnabled.
		super(owner);
	}
}
