package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.geom.Vector2;
import R.LinkEndpoint;
import app.stride.ui.StageMouseEvent;
import app.tool.QuadWarpTool;
import model2.DocumentController;

import java.awt.Cursor;
import java.awt.Polygon;
import java.util.Vector;

/**
 * Selects performers enclosed inside a box.
 */
public class BoxSelTool extends QuadWarpTool {
	
	// user interface
	private LinkEndpoint selectionStart = null;
	private boolean canDrag = false;
	/** The selection as it stood after the press; each pass toggles the box against it. */
	private final Vector<Performer> base = new Vector<>();

	/**
	 * Creates a new box selection tool.
	 */
	public BoxSelTool(DocumentController drawable, MainController app) {
		super("BoxSelTool", drawable, app);
		updateIcon(app.getProfile().resolveImagePath("boxSelTool.png"));
		displayName = LocalizedStrings.getString("tools.BoxSelTool.2"); //$NON-NLS-1$
		setToolTipText(LocalizedStrings.getString("tools.BoxSelTool.3")); //$NON-NLS-1$
	}
	
	
	// selection helpers
	
	/**
	 * Selects and activates repositioning of points enclosed inside the selection bounding box.
	 */
	private void selectInBox() {
		// Without a drawn box there is nothing to test, and the selection is left as it was.
		if (selectionModel.size() == 0)
			return;
		// Every drag step and the release pass again, so each starts from the selection at the press.
		overlay.current.clear();
		for (Performer perf : base)
			overlay.current.swapIn(perf, true);
		overlay.current.setAllActive(true);
		Polygon bounds = selectionModel.toPolygon();
		boolean isCh = false;
		for (int i = 0; i < spatialModel.size(); i++) {
			Performer perf = spatialModel.get(i);
			if (perf.isInside(bounds, camera) && !perf.isBusy()) {
				// A performer that was already selected is removed, so a box toggles the selection
				// state of whatever it encloses.
				if (overlay.current.removeItem(perf))
					continue;
				// This skips a performer whose id is already present, to avoid a second entry for
				// the same performer.
				if (overlay.current.searchById(perf.getId()) != null)
					continue;
				overlay.current.swapIn(perf, true);
				isCh = true;
			}
		}
		// Active items are refreshed only if something was added, but the sort always runs.
		if (isCh)
			overlay.current.notifyChanged();
		overlay.current.sortDefault();
	}
	
	
	/**
	 * Update the spacing scale with average distances between points.
	 */
	private void updateCentroid() {
		float dd = 0f; // total distance
		float hh = 0f; // average distance
		if (!overlay.current.isEmpty()) {
			int len = overlay.current.size();
			int i = 0; // number of measured pairs
			Performer lastPerf = null;
			for (int p = 0; p < len; p++) {
				Performer perf = overlay.current.getItem(p);
				// Sums the distances between consecutive items in selection order, e.g. gaps of 2
				// and 4 give a total of 6 and an average of 3. With one or no items both values
				// stay 0.
				if (lastPerf != null) {
					dd += perf.position.distanceTo(lastPerf.position);
					i += 1;
				}
				lastPerf = perf;
			}
            if (i > 0)
                hh = dd / i;
		}
		editor.fireScrolled(hh, dd);
	}
	
	
	/*************************************************************************
	** MouseTool event handling
	*************************************************************************/
	
	// mouse events
	
	/**
	 * Begin box selection.
	 */
	public void onPress(StageMouseEvent ev) {
		super.onPress(ev);
		if (!ev.isConsumed()) {
			spatialModel.selectGroupAt(endIndex);
			selectionModel.clear();
			selectionStart = new LinkEndpoint(editor, ev.getHitPosition(), ev.getPoint());
			// hit is still null after onNodeMoved, because a Java local cannot be reassigned by
			// the callee, so the branch below always runs.
			Performer hit = null;
			onNodeMoved(hit, ev);
			if (hit == null) {
				// A plain press clears the selection. Shift instead marks it so the new box adds
				// to it.
				if (!ev.isShift())
					overlay.current.clear();
				else
					overlay.current.setColoured(true);
			}
			base.clear();
			base.addAll(overlay.current);
			clearOverlay(true);
			canDrag = true;
		}
	}
	
	
	/**
	 * Stretch the selection box and select the enclosed performers.
	 */
	public void onDrag(StageMouseEvent ev) {
		super.onDrag(ev);
		if (!ev.isConsumed()) {
			if (canDrag(ev))
				return;
			if (selectionStart != null && hoveredNode == null) { 
				// A rectangle is built only once the pointer leaves the start endpoint, so a click
				// without movement leaves the path empty.
				if (!selectionStart.isNear(ev.getHitPosition())) {
					selectionModel.clear();
					selectionModel.setClosed(true);
					// The start point is repeated at the end to close the four-corner outline.
					selectionModel.addVertex(selectionStart);
					selectionModel.addVertex(new Vector2(selectionStart.x, ev.getHitPosition().y));
					selectionModel.addVertex(ev.getHitPosition());
					selectionModel.addVertex(new Vector2(ev.getHitPosition().x, selectionStart.y));
					selectionModel.addVertex(selectionStart);
				}
				selectInBox();
			}
		}
	}
	
	
	/**
	 * Finish the selection and update the spacing scale.
	 */
	public void onRelease(StageMouseEvent ev) {
		super.onRelease(ev);
		if (!ev.isConsumed()) {
			selectInBox();
            // The box is cleared after the final selection pass so it is no longer drawn after
            // release.
            selectionModel.clear();
			updateCentroid();
			overlay.current.notifyChanged();
			canDrag = true;
			onEditEnd(ev);
		}
	}
	
	
	// tool activation
	
	/**
	 * Begin tool drawing.
	 */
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
	
	/**
	 * Begin drawing after the reset command.
	 */
	public void resetInteraction() {
		// The manager's reset (as the Pointer's): the selection stays for the next tool.
		overlay.backupCurrent();
		overlay.current.notifyChanged();
		super.resetInteraction();
	}
	
	
}
