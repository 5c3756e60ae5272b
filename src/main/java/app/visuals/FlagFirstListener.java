package app.visuals;

/**
 * A collision choice: marks the collision style for writing.
 */
class FlagFirstListener extends FlagBothListener {

	FlagFirstListener(VisualsPropsPanel owner) {
		super(owner);
	}
}
