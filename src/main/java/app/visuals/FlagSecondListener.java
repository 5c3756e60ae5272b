package app.visuals;

/**
 * A collision choice: marks the collision style for writing.
 */
class FlagSecondListener extends FlagBothListener {

	FlagSecondListener(VisualsPropsPanel owner) {
		super(owner);
	}
}
