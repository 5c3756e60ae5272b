package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.stride.ui.StageMouseEvent;
import app.tool.QuadWarpTool;
import model2.DocumentController;

import java.awt.Cursor;
import java.awt.Polygon;

/**
 * Selects the performers inside a freehand outline: a drag draws the outline, and the release
 * selects what it encloses. Shift adds to the selection.
 */
public class LassoSelectTool extends QuadWarpTool {

	public LassoSelectTool(DocumentController drawable, MainController app) {
		super("LassoSelectTool", drawable, app);
		updateIcon(app.getProfile().resolveImagePath("lassoSelectTool.png"));
		displayName = LocalizedStrings.getString("tools.LassoSelectTool.2");
		setToolTipText(LocalizedStrings.getString("tools.LassoSelectTool.3"));
	}

	/**
	 * Selects the non-busy performers inside the closed outline; one already selected stays so.
	 */
	private void selectInLasso() {
		// An outline needs three corners to enclose anything.
		if (selectionModel.size() < 3)
			return;
		Polygon bounds = selectionModel.toPolygon();
		boolean changed = false;
		for (int i = 0; i < spatialModel.size(); i++) {
			Performer perf = spatialModel.get(i);
			// Busy performers and performers already in the selection are skipped, so no performer
			// is added twice.
			if (perf.isInside(bounds, camera) && !perf.isBusy()
					&& overlay.current.searchById(perf.getId()) == null) {
				overlay.current.swapIn(perf, true);
				changed = true;
			}
		}
		// Listeners are told only when a performer was added. The default order is restored either
		// way.
		if (changed)
			overlay.current.notifyChanged();
		overlay.current.sortDefault();
	}

	@Override
	public void onPress(StageMouseEvent ev) {
		super.onPress(ev);
		// A press that the base tool used, or a press on a handle, starts no outline.
		if (ev.isConsumed() || hasActiveElement())
			return;
		// Without Shift, the old selection is cleared before the new outline starts.
		if (!ev.isShift())
			overlay.current.clear();
		selectionModel.clear();
		selectionModel.addVertex(ev.getHitPosition());
	}

	@Override
	public void onDrag(StageMouseEvent ev) {
		super.onDrag(ev);
		// An outline grows only after a press has begun one.
		if (ev.isConsumed() || hasActiveElement() || selectionModel.size() == 0)
			return;
		selectionModel.addVertex(ev.getHitPosition());
	}

	@Override
	public void onRelease(StageMouseEvent ev) {
		super.onRelease(ev);
		if (ev.isConsumed() || selectionModel.size() == 0)
			return;
		selectInLasso();
		// The outline is cleared so that the next drag starts a fresh one.
		selectionModel.clear();
		overlay.current.notifyChanged();
	}

	@Override
	public boolean startInteraction() {
		if (!super.startInteraction())
			return false;
		overlay.current.setAllActive(true);
		selectionModel.setClosed(true);
		overlay.current.setIndex(endIndex);
		spatialModel.selectGroupAt(endIndex);
		overlay.current.sortDefault();
		setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		enableKeys(false);
		return true;
	}

	@Override
	public void resetInteraction() {
		selectionModel.clear();
		overlay.backupCurrent();
		overlay.current.notifyChanged();
		super.resetInteraction();
	}
}
