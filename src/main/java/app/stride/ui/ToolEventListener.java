package app.stride.ui;

/**
 * Receives the stage's events; subclasses override the ones they need. StageWindowPanel calls
 * onBegin on a press, onMove on a move, onDrag on a drag, onRelease on a release, onMeasure on a
 * tape measurement, onExit when the mouse leaves the stage, onActiveChanged when the stage is
 * made active or inactive, onLockChanged when the sketch lock changes and onRowChanged when the
 * shown row changes.
 */
public class ToolEventListener {
	public void onBegin(StageMouseEvent event) {
	}

	public void onMove(StageMouseEvent event) {
	}

	public void onDrag(StageMouseEvent event) {
	}

	public void onRelease(StageMouseEvent event) {
	}

	public void onMeasure(StageMouseEvent event) {
	}

	public void onExit(StageMouseEvent event) {
	}

	public void onActiveChanged(StageMouseEvent event) {
	}

	public void onLockChanged(StageMouseEvent event) {
	}

	public void onRowChanged(StageMouseEvent event) {
	}
}
