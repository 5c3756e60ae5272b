package app.stride.ui;

/**
 * Receives the stage's events; subclasses override the ones they need. StageWindowPanel calls
 * onBegin on a press, onMove on a move, onPress on a drag, onCancel on a release, onRelease on a
 * tape measurement, onEnter when the mouse leaves the stage, onExit when the stage is made
 * active or inactive, onChange when the sketch lock changes and onDoubleClick when the shown row
 * changes.
 */
public class ToolEventListener {
	/**
	 * Every method here is empty, so an event that a subclass does not override is dropped. The
	 * method names do not match their triggers; see the list above.
	 */
	public void onBegin(StageMouseEvent event) {
	}

	public void onMove(StageMouseEvent event) {
	}

	public void onPress(StageMouseEvent event) {
	}

	public void onCancel(StageMouseEvent event) {
	}

	public void onRelease(StageMouseEvent event) {
	}

	public void onEnter(StageMouseEvent event) {
	}

	public void onExit(StageMouseEvent event) {
	}

	/**
	 * This is called on a change of the sketch lock, not on a change of settings.
	 */
	public void onChange(StageMouseEvent event) {
	}

	public void onDoubleClick(StageMouseEvent event) {
	}
}
