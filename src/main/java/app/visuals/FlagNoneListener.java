package app.visuals;

/**
 * A collision choice: marks the collision style for writing.
 */
class FlagNoneListener extends FlagBothListener {

	FlagNoneListener(VisualsPropsPanel owner) {
		super(owner);
	}
}
