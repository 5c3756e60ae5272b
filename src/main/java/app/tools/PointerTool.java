/*
 * Lets the user pick performers on the stage by clicking or by dragging a box, keeping the picks
 * in overlay.current. A press in handlePress picks, toggles or adds one performer near the pointer
 * and records the box's start corner. Each drag in handleDrag redraws a closed rectangle into
 * selectionModel from that corner. The release in handleRelease selects within that rectangle,
 * clears it and reports the spacing of the picks to the editor. Box selection reaches every
 * non-busy performer sharing a shape with one inside the box, and the onPress, onDrag and
 * onRelease overrides only forward to these handlers.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.drill.TrackList;
import app.geom.Vector2;
import app.stride.ui.StageMouseEvent;
import R.LinkEndpoint;
import app.tool.QuadWarpTool;
import model2.DocumentController;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class PointerTool extends QuadWarpTool {
	/**
	 * Start corner of the drag rectangle, made at each press the superclass does not consume; null
	 * before the first such press, and handleDrag draws nothing while it is null.
	 */
	private LinkEndpoint selectionBox = null;
	/**
	 * Scratch list for selectWithinRectangle: it holds one performer per shape while a box is
	 * evaluated and is emptied before and after each use.
	 */
	private TrackList selection = new TrackList();
	private long lastTime = 0;

	public PointerTool(DocumentController doc, MainController mainCtrl) {
		super("PointerTool", doc, mainCtrl);
		updateIcon(mainCtrl.getProfile().resolveImagePath("pointerTool.png"));
		displayName = LocalizedStrings.getString("tools.PointerTool.2");
		setToolTipText(LocalizedStrings.getString("tools.PointerTool.3"));
	}

	// Collects the performer unless one with the same shape is already collected
	private void addIfAbsent(Performer performer) {
		// Busy performers are never collected.
		if (performer.isBusy())
			return;
		long shape = performer.getCurrentShape();
		int len = this.selection.size();
		// A linear scan over what is already collected, so collecting n performers costs on the
		// order of n squared comparisons.
		for (int i = 0; i < len; i++) {
			if (this.selection.getItem(i).getCurrentShape() == shape)
				return;
		}
		this.selection.addItem(performer);
	}

	private void selectWithinRectangle() {
		// Vertices 0 and 2 are opposite corners of the rectangle handleDrag builds; the swaps
		// below order them so min holds the smaller x and y, e.g. corners (8,2) and (3,6) become
		// min (3,2) and max (8,6).
		Point min = selectionModel.getVertex(0).location;
		Point max = selectionModel.getVertex(2).location;
		if (min.x > max.x) {
			int v = min.x;
			min.x = max.x;
			max.x = v;
		}
		if (min.y > max.y) {
			int v = min.y;
			min.y = max.y;
			max.y = v;
		}
		this.selection.clear();
		Point p;
		for (Performer performer : spatialModel) {
			p = performer.getPoint(camera);
			// The comparisons are strict, so a performer lying exactly on an edge of the box is
			// not picked.
			if (p.x > min.x && p.y > min.y && p.x < max.x && p.y < max.y
					&& !performer.isBusy()) {
				addIfAbsent(performer);
			}
		}
		// Second pass: every non-busy performer whose shape matches a collected one is swapped
		// into the current overlay, so a box around one member selects its whole shape group;
		// listeners are notified once, and moving is set only when something was added.
		boolean changed = false;
		long shape;
		for (Performer performer : this.selection) {
			shape = performer.getCurrentShape();
			for (int i = 0; i < spatialModel.getCount(); i++) {
				Performer performer2 = spatialModel.get(i);
				if (performer2.getCurrentShape() == shape && !performer2.isBusy()) {
					changed = true;
					overlay.current.swapIn(performer2, true);
				}
			}
		}
		if (changed) {
			overlay.current.notifyChanged();
			moving = true;
		}
		this.selection.clear();
	}

	/**
	 * Reports the mean and total distance between consecutive items of overlay.current in list
	 * order; with positions 0, 2 and 6 along a line the gaps are 2 and 4, giving sum 6 and average
	 * 3. With fewer than two items both stay 0.
	 */
	private void updateSpacing() {
		float sumSpacing = 0;
		float avg = 0;
		if (!overlay.current.isEmpty()) {
			int len = overlay.current.size();
			Performer performer = null;
			Performer selItem;
			int i;
			int num = 0;
			for (i = 0; i < len; i++) {
				selItem = overlay.current.getItem(i);
				if (performer != null) {
					sumSpacing += selItem.position.distanceTo(performer.position);
					num += 1;
				}
				performer = selItem;
			}
			if (num > 0)  avg = sumSpacing / num;
		}
		editor.fireScrolled(avg, sumSpacing);
	}

	private void handlePress(StageMouseEvent event) {
		// The superclass handles the press first; if it consumed the event, nothing here runs.
		super.onPress(event);
		if (event.isConsumed())
			return;
		selectionModel.clear();
		// The box start is recorded even when the press then misses every performer, so a drag
		// from empty space still draws a selection box.
		this.selectionBox = new LinkEndpoint(editor, event.getHitPosition(),
				event.getPoint());
		if (!hasActiveElement()) {
			if (spatialModel.isEmpty())
				spatialModel.selectGroupAt(endIndex);
			Performer performer;
			// The primary pick radius is 0.6 while the cursor is hidden and 0.8 when it is
			// visible; the secondary button instead takes the first performer matching the point.
			if (!event.isSecondary()) {
				if (!editor.isCursorVisible())
					performer = spatialModel.findWithin(event.getHitPosition(),
							Float.valueOf(0.6f));
				else
					performer = spatialModel.findWithin(event.getHitPosition(),
							Float.valueOf(0.8f));
			} else {
				performer = spatialModel.findByFirstMatch(event.getHitPosition());
			}
			// A miss clears every overlay unless Shift or Control is held, so modifier clicks on
			// empty space keep the current picks.
			if (performer == null) {
				if (!event.isShift() && !event.isControl()) {
					overlay.clearAll();
				}
				return;
			}
			if (performer.isBusy()) {
				return;
			}
			// Control toggles the performer, Shift adds it, and a plain click replaces everything
			// with it.
			if (event.isControl()) {
				if (overlay.current.findMatching(performer) != null) {
					overlay.current.removeItem(performer);
				} else {
					overlay.current.swapIn(performer, false);
				}
				overlay.current.refreshAll();
			} else if (event.isShift()) {
				overlay.current.swapIn(performer, false);
				overlay.current.refreshAll();
			} else {
				overlay.clearAll();
				overlay.current.swapIn(performer, false);
				overlay.current.refreshAll();
			}
		}
	}

	public void handleDrag(StageMouseEvent event) {
		super.onDrag(event);
		// Nothing is drawn until isNear reports the pointer away from the start corner, so a click
		// with a little jitter stays a click.
		if (this.selectionBox != null
				&& !this.selectionBox.isNear(event.getHitPosition())) {
			// outline the drag rectangle from its start corner to the pointer
			selectionModel.clear();
			// Five vertices close the outline: start, (start.x, pointer.y), pointer, (pointer.x,
			// start.y) and start again; vertex 2 is the pointer, which selectWithinRectangle uses
			// as the corner opposite vertex 0.
			selectionModel.addVertex(this.selectionBox);
			Vector2 p1 = new Vector2(this.selectionBox.x,
					event.getHitPosition().y);
			selectionModel.addVertex(p1);
			selectionModel.addVertex(event.getHitPosition());
			p1 = new Vector2(event.getHitPosition().x,
					this.selectionBox.y);
			selectionModel.addVertex(p1);
			selectionModel.addVertex(this.selectionBox);
		}
	}

	public void handleRelease(StageMouseEvent event) {
		super.onRelease(event);
		// Only a drag that drew the outline triggers box selection; after a plain click
		// selectionModel is still empty, since handlePress cleared it.
		if (selectionModel.getVertexCount() > 0)
			selectWithinRectangle();
		selectionModel.clear();
		overlay.current.refreshAll();
		updateSpacing();
		overlay.setAllSelected(true);
	}

	@Override
	public void onPress(StageMouseEvent event) {
		handlePress(event);
	}

	@Override
	public void onDrag(StageMouseEvent event) {
		handleDrag(event);
	}

	@Override
	public void onRelease(StageMouseEvent event) {
		handleRelease(event);
	}

	@Override
	public void handleMouse(MouseEvent event) {
		// A double click selects this tool if needed and points the current overlay at endIndex;
		// any other click goes to the superclass.
		if (event.getClickCount() == 2) {
			if (!isSelected())
				select();
			overlay.current.setIndex(endIndex);
		} else {
			super.handleMouse(event);
		}
	}

	@Override
	public boolean startInteraction() {
		if (!super.startInteraction())
			return false;
		// The current overlay is backed up before it is made active and pointed at endIndex, and
		// the spatial model is moved to the same group.
		overlay.backupCurrent();
		overlay.current.setAllActive(true);
		this.selectionModel.setVisible(true);
		overlay.current.setIndex(endIndex);
		spatialModel.selectGroupAt(endIndex);
		overlay.current.refreshAll();
		setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		enableKeys(false);
		this.panel.logAction("PointerTool");
		return true;
	}

	@Override
	public void resetInteraction() {
		// The backup and select-all run before the superclass reset.
		overlay.backupCurrent();
		overlay.setAllSelected(true);
		super.resetInteraction();
	}
}
