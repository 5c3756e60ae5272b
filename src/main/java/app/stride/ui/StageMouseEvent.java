package app.stride.ui;

import analysis.grid.PlotModel;

import app.geom.Vector2;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * A mouse event on the stage, carrying the stage's viewport so listeners can map the screen point
 * into plot coordinates. Events made without a mouse event carry flags instead: the stage's
 * active state (primary) or the sketch lock (secondary).
 */
public class StageMouseEvent {
	/** The tape measure start point, set on measuring events; null otherwise. */
	public Point anchorPoint = null;

	private final StageWindowPanel source;
	private final MouseEvent mouse;
	private final PlotModel stage;
	private final boolean primary;
	private final boolean secondary;
	private boolean consumed;

	public StageMouseEvent(StageWindowPanel source, MouseEvent mouse, PlotModel stage) {
		this.source = source;
		this.mouse = mouse;
		this.stage = stage;
		// A move reports NOBUTTON, so both flags are false; a middle button sets neither flag.
		this.primary = mouse.getButton() == MouseEvent.BUTTON1;
		this.secondary = mouse.getButton() == MouseEvent.BUTTON3;
		// Copies the consumed state once. After this, consume() here does not consume the AWT
		// event, nor the reverse.
		this.consumed = mouse.isConsumed();
	}

	public StageMouseEvent(StageWindowPanel source, boolean primary, boolean secondary, boolean consumed) {
		this.source = source;
		// With no mouse event, getPoint, getHitPosition, getPosition and getWorldPoint throw
		// NullPointerException; the modifier checks return false and getClickCount returns 0.
		this.mouse = null;
		this.stage = null;
		this.primary = primary;
		this.secondary = secondary;
		this.consumed = consumed;
	}

	public StageMouseEvent(StageWindowPanel source) {
		this(source, false, false, false);
	}

	/** The stage's viewport, mapping canvas points such as anchorPoint into plot coordinates. */
	public PlotModel getMapper() {
		return stage;
	}

	public StageWindowPanel getSource() {
		return source;
	}

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}

	/** True when a listener before this one already took the event. */
	public boolean isHandled() {
		// Reads the same flag as isConsumed.
		return consumed;
	}

	/** The screen point of the mouse on the stage canvas. */
	public Point getPoint() {
		return mouse.getPoint();
	}

	public Point getScreenPoint() {
		return mouse.getPoint();
	}

	/** The plot location under the mouse, exact; used for hit tests. */
	public Vector2 getHitPosition() {
		return stage.toPlotCoords(mouse.getPoint());
	}

	/** The plot location under the mouse, snapped to the stage grid at its precision. */
	public Vector2 getPosition() {
		// Snaps the exact hit position, so both share one mapping through the viewport.
		return stage.snapToGrid(getHitPosition());
	}

	/** The plot location under the mouse, not snapped. */
	public Vector2 getWorldPoint() {
		return getHitPosition();
	}

	public int getClickCount() {
		return mouse == null ? 0 : mouse.getClickCount();
	}

	/** The stage's editor tool (0 none, 1 zoom, 2 hand, 3 tape) when the event was made. */
	public int getLevel() {
		// Asks the source each time it is called, so a later tool change shows here.
		return source.getToolMode();
	}

	public boolean isShift() {
		return mouse != null && mouse.isShiftDown();
	}

	/** Shift held: a drag keeps to a straight line or a fixed angle. */
	public boolean isConstrained() {
		return isShift();
	}

	public boolean isAlt() {
		return mouse != null && mouse.isAltDown();
	}

	public boolean isControl() {
		return mouse != null && mouse.isControlDown();
	}

	public boolean isAltOnly() {
		// True only when Alt is the only one of these four modifiers held; held buttons fall
		// outside the mask. Alt with Shift gives false here while isAlt gives true.
		return mouse != null && (mouse.getModifiersEx() & (InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK
				| InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK)) == InputEvent.ALT_DOWN_MASK;
	}

	/**
	 * Meta is not checked here, unlike isAltOnly.
	 */
	public boolean isModifierDown() {
		return isShift() || isAlt() || isControl();
	}

	/** The left button on a mouse event; the stage's active state on an activation event. */
	public boolean isPrimary() {
		return primary;
	}

	/** The right button on a mouse event; the sketch lock on a mode event. */
	public boolean isSecondary() {
		return secondary;
	}

	/** On a mode event: true while the sketch lock holds the stage. */
	public boolean isSnapping() {
		return secondary;
	}
}
