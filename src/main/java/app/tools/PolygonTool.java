/*
 * Builds a regular polygon from two clicks: the first places a centre handle, the second a handle
 * on the rim, and the tool then lays positions along the outline. rebuildPolygon turns the
 * handles, or a count and spacing, into pointCount + 1 outline vertices in selectionModel.
 * refreshOverlays picks radius, count and spacing from the lock states of the panel's point-count
 * field, spreads positions with applyMode and writes the unlocked values back to the field. While
 * the tool runs, onPostPaint draws a radius line and a preview circle; polygonDialog is created
 * only in startInteraction, which must run before refreshOverlays reads it.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.geom.PatternVector;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.stride.ui.StageMouseEvent;
import app.dallebex.PolygonToolPanel;
import app.tool.DrawTool;
import app.ui.SettingEvent;
import app.ui.SpacingPanel;
import model2.DocumentEvent;
import model2.DocumentController;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class PolygonTool extends DrawTool {
	private PolygonToolPanel polygonDialog;
	/**
	 * Number of polygon sides; read from the panel at start and replaced by each DataPoints
	 * setting.
	 */
	private int pointCount = 5;
	private double twoPI = 2 * Math.PI;
	/**
	 * Centre handle made by the first press; it is made inactive and undraggable once the rim
	 * handle is placed.
	 */
	private BaseHandle circleCenter = null;

	public PolygonTool(DocumentController doc, MainController mainCtrl) {
		super("PolygonTool", doc, mainCtrl);
		updateIcon(mainCtrl.getProfile().resolveImagePath("polygonTool.png"));
		displayName = LocalizedStrings.getString("tools.PolygonTool.2");
		setToolTipText(LocalizedStrings.getString("tools.PolygonTool.3"));
	}

	// mode -1 takes the radius from the two handles, otherwise from mode * spacing
	private void rebuildPolygon(int mode, float spacing) {
		Vector2 startPoint = elementStore.itemAt(0);
		double scaleX;
		// The outline length mode * spacing is treated as a circle's circumference, so the radius
		// is that divided by 2π; e.g. 6 positions 2 apart give 12 / 6.283 ≈ 1.91.
		if (mode != -1) {
			scaleX = (mode * spacing) / this.twoPI;
		} else {
			scaleX = startPoint.distanceTo(elementStore.itemAt(1));
		}
		double scaleY = scaleX;
		Vector2 diff = startPoint.minus(elementStore.itemAt(1));
		double hSlope = new Float(diff.x).doubleValue();
		double vSlope = new Float(diff.y).doubleValue();
		double angle;
		// First on top uses a fixed start angle of π, as the circle's does. Otherwise the first
		// vertex is aimed from the centre through the second handle.
		if (this.polygonDialog.isFirstOnTop()) {
			angle = Math.PI;
		} else {
			// atan2 takes x before y to match the sin-for-x, cos-for-y vertex formula below;
			// subtracting π reverses the centre-minus-rim direction so the first vertex lies
			// toward the rim handle.
			angle = Math.atan2(hSlope, vSlope) - Math.PI;
		}
		selectionModel.clear();
		int count = this.pointCount;
		// The loop runs count + 1 times, so the last vertex repeats the first and closes the
		// outline; with pointCount 5 it adds six vertices 72° apart, the sixth on top of the
		// first.
		for (int i = 0; i <= count; i++) {
			float px = startPoint.x + new Float(Math.sin((i * this.twoPI) / count + angle) * scaleX);
			float py = startPoint.y + new Float(Math.cos(angle + ((i * this.twoPI) / count)) * scaleY);
			selectionModel.addVertex(new Vector2(px, py));
		}
	}

	private void redrawPolygon() { this.rebuildPolygon(-1, 0f); }

	@Override
	public void refreshOverlays() {
		// Nothing is built until both handles exist.
		if (elementStore.countMatching(1) == 2) {
			float spacing = 0f;
			int pos = 0;
			SpacingPanel fld = this.polygonDialog.pointCountField;
			// Four cases by lock state: both locked sizes the polygon from them and ignores the
			// handle distance; only positions locked sizes it from the handles and derives the
			// spacing; only interval locked derives the count; neither takes the page scale as
			// spacing.
			if (fld.isPositionsLocked() & fld.isIntervalLocked()) {
				pos = fld.getPositions();
				// The field's interval is converted into plot units before use, and fromPlotUnits
				// converts back when it is written to the field.
				spacing = camera.toPlotUnits(fld.getIntervalValue());
				rebuildPolygon(pos, spacing);
			} else if (fld.isPositionsLocked() & !fld.isIntervalLocked()) {
				redrawPolygon();
				pos = fld.getPositions();
				spacing = selectionModel.averageSpacing(pos + 1);
			} else if (!fld.isPositionsLocked() & fld.isIntervalLocked()) {
				redrawPolygon();
				spacing = camera.toPlotUnits(fld.getIntervalValue());
				pos = selectionModel.countForSpacing(spacing) - 1;
			} else {
				redrawPolygon();
				spacing = this.editor.getCurrentPageScale();
				pos = selectionModel.countForSpacing(spacing) - 1;
			}
			// Interval mode passes a PatternVector carrying the spacing instead of the bare
			// spacing value.
			if (this.polygonDialog.isIntervalsSelected()) {
				PatternVector v = new PatternVector(spacing);
				// Offset intervals starts the first position half a spacing along the outline.
				v.bias = (spacing / 2);
				selectionModel.applyMode(pos, v, 1);
			} else {
				selectionModel.applyMode(pos, spacing, 1);
			}
			// Unlocked fields are refreshed from the result so the panel shows the count and
			// spacing actually used; locked ones keep what the user entered.
			if (!fld.isPositionsLocked())
				fld.setPositions(spatialModel.getCount());
			if (!fld.isIntervalLocked())
				fld.setIntervalValue(camera.fromPlotUnits(selectionModel.averageSpacing(pos + 1)));
			super.refreshOverlays();
		}
	}

	/**
	 * Draws the preview circle around the centre handle through currentPos as 100 straight
	 * segments joining 101 points, the last equal to the first; the first point only seeds lastPt.
	 */
	private void drawPreviewArc(Graphics g, Vector2 currentPos) {
		g.setColor(Color.lightGray);
		float r = this.circleCenter.distanceTo(currentPos);
		int count = 100;
		Point lastPt = new Point(0, 0);
		for (int i = 0; i <= count; i++) {
			Vector2 p = new Vector2(
					this.circleCenter.x + Math.sin(i * this.twoPI / count) * r,
					this.circleCenter.y + Math.cos(i * this.twoPI / count) * r);
			Point pos = camera.toPixelCoords(p);
			if (i > 0)
				g.drawLine(pos.x, pos.y, lastPt.x, lastPt.y);
			lastPt = pos;
		}
	}

	@Override
	public void onPostPaint(DocumentEvent event) {
		if (elementStore.countMatching(1) == 2) {
			super.onPostPaint(event);
			// The radius line and preview are drawn only while the tool runs and is not flagged.
			if (isRunning() && !isFlagged()) {
				Graphics g = event.getGraphics();
				g.setColor(Color.lightGray);
				Point pos = this.elementStore.get(0).getCenter();
				Point pt = this.elementStore.get(1).getCenter();
				g.drawLine(pos.x, pos.y, pt.x, pt.y);
				drawPreviewArc(g, (Vector2) this.elementStore.get(1));
			}
		}
	}

	@Override
	public void onPress(StageMouseEvent event) {
		super.onPress(event);
		if (event.isConsumed()) { return; }
		if (!hasActiveElement()) {
			// The first free press places the centre handle and makes it draggable; the second
			// locks the centre, places the rim handle, builds the outline, then calls revert and
			// createElement in that order; with both handles placed, a press on an active element
			// of kind 4 goes to onPlaceClicked.
			if (elementStore.countMatching(1) == 0) {
				this.circleCenter = this.elementStore.addAt(event.getPosition(),
						event.getScreenPoint());
				this.circleCenter.setActive(true);
				this.circleCenter.setDragAllowed(true);
			} else if (elementStore.countMatching(1) == 1) {
				this.circleCenter.setActive(false);
				this.circleCenter.setDragAllowed(false);
				this.elementStore.addAt(event.getPosition(), event.getScreenPoint());
				refreshOverlays();
				revert();
				createElement();
			} else if ((this.activeElement != null)
					&& (this.activeElement.getKind() == 4)) {
				onPlaceClicked((PlaceHandle) this.activeElement);
			}
		}
	}

	@Override
	public void onSettingChanged(SettingEvent event) {
		// DataPoints changes the side count before rebuilding; the other two keys only trigger a
		// rebuild, which reads the panel's current options.
		if (event.getKey() == "DataPoints") {
			this.pointCount = event.getIntValue();
			refreshOverlays();
		} else if (event.getKey() == "OffsetInterval") {
			refreshOverlays();
		} else if (event.getKey() == "FirstOnTop") {
			refreshOverlays();
		} else {
			super.onSettingChanged(event);
		}
	}

	@Override
	public boolean startInteraction() {
		if (!super.startInteraction())
			return false;
		// A fresh panel is made at each start, and pointCount is read from it.
		this.polygonDialog = new PolygonToolPanel(this.panel);
		this.elementStore.setShowBoundaries(true);
		spatialModel.setFlagsPartial(true, false);
		this.pointCount = this.polygonDialog.getPointCount();
		// Three panel layouts: with the cursor visible the interval is set to 2.0, its lock reset
		// and all controls hidden; when snapping only the points field shows; otherwise the
		// positions field is preset to the current overlay's size, its lock refreshed and the
		// offset field shown.
		if (this.editor.isCursorVisible()) {
			this.polygonDialog.pointCountField.setIntervalValue(2.0f);
			this.polygonDialog.pointCountField.resetIntervalLock();
			this.polygonDialog.pointCountField.hideAllControls();
		} else if (isSnapping()) {
			this.polygonDialog.showPointsField();
		} else {
			this.polygonDialog.pointCountField.setPositions(overlay.current.size());
			this.polygonDialog.pointCountField.refreshPositionsLock();
			this.polygonDialog.showOffsetField();
		}
		activate(this.polygonDialog, LocalizedStrings.getString("tools.PolygonTool.8"));
		this.polygonDialog.focusPoints();
		enableKeys(true);
		refreshDisplay(this.workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false));
		return true;
	}

	@Override
	public void resetInteraction() {
		this.polygonDialog.refresh();
		super.resetInteraction();
	}

	@Override
	public void finishInteraction() {
		if (!isRunning())
			return;
		// When snapping, the panel's symbol text and colour are applied as labels before the
		// superclass finishes.
		if (isSnapping())
			spatialModel.setLabels(this.polygonDialog.colorField.getSymbolText(),
					this.polygonDialog.colorField.getColor());
		super.finishInteraction();
	}
}
