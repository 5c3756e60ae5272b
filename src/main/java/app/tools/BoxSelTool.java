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

/**
 * Selects performers enclosed inside a box.
 */
public class BoxSelTool extends QuadWarpTool {
	
	// user interface
	private LinkEndpoint selectionStart = null;

	/**
	 * Creates a new box selection tool.
	 */
	public BoxSelTool(DocumentController drawable, MainController app) {
		super("BoxSelTool", drawable, app);
		setIcon(app.getProfile().loadImage("boxSelTool.png"));
		displayName = LocalizedStrings.getString("tools.BoxSelTool.2"); //$NON-NLS-1$
		setToolTipText(LocalizedStrings.getString("tools.BoxSelTool.3")); //$NON-NLS-1$
	}
	
	
	// selection helpers
	
	/**
	 * Selects and activates repositioning of points enclosed inside the selection bounding box.
	 */
	private void selectInBox() {
		// Without a drawn box there is nothing to test, and the selection is left as it was.
		if (path.size() == 0)
			return;
		selection.setActive(true);
		Polygon bounds = path.toPolygon();
		boolean isCh = false;
		for (int i = 0; i < anchors.size(); i++) {
			Performer perf = anchors.get(i);
			if (perf.isInside(bounds, transform) && !perf.isBusy()) {
				// A performer that was already selected is removed, so a box toggles the selection
				// state of whatever it encloses.
				if (selection.items.removeItem(perf))
					continue;
				// This skips a performer whose id is already present, to avoid a second entry for
				// the same performer.
				if (selection.items.searchById(perf.getId()) != null)
					continue;
				selection.items.addSelected(perf, true);
				isCh = true;
			}
		}
		// Active items are refreshed only if something was added, but the sort always runs.
		if (isCh)
			selection.items.refreshActive();
		selection.items.sortDefault();
	}
	
	
	/**
	 * Update the spacing scale with average distances between points.
	 */
	private void updateCentroid() {
		float dd = 0f; // total distance
		float hh = 0f; // average distance
		if (!selection.items.isEmpty()) {
			int len = selection.items.size();
			int i = 0; // number of measured pairs
			Performer lastPerf = null;
			for (int p = 0; p < len; p++) {
				Performer perf = selection.items.getItem(p);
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
		document.fireScrolled(hh, dd);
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
			anchors.copyAt(currentPage);
			path.clear();
			selectionStart = new LinkEndpoint(document, ev.getHitPosition(), ev.getPoint());
			// hit is still null after onNodeMoved, because a Java local cannot be reassigned by
			// the callee, so the branch below always runs.
			Performer hit = null;
			onNodeMoved(hit, ev);
			if (hit == null) {
				// A plain press clears the selection. Shift instead marks it so the new box adds
				// to it.
				if (!ev.isShift())
					selection.clear();
				else
					selection.setMarked(true);
			}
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
				if (!selectionStart.contains(ev.getHitPosition())) {
					path.clear();
					path.setClosed(true);
					// The start point is repeated at the end to close the four-corner outline.
					path.add(selectionStart);
					path.add(new Vector2(selectionStart.x, ev.getHitPosition().y));
					path.add(ev.getHitPosition());
					path.add(new Vector2(ev.getHitPosition().x, selectionStart.y));
					path.add(selectionStart);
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
            path.clear();
			updateCentroid();
			selection.refresh(true);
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
		selection.items.setAllActive(true);
		path.setClosed(true);
		selection.items.setPage(currentPage);
		anchors.copyAt(currentPage);
        selection.items.sortDefault();
		setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		enableKeys(false);
		return true;
	}
	
	/**
	 * Begin drawing after the reset command.
	 */
	public void resetInteraction() {
		selection.reset();
		selection.refresh(true);
		super.resetInteraction();
	}
	
	
}
