package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.geom.PatternVector;
import app.geom.Vector2;
import app.handles.AngleProtractor;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.stride.ui.StageMouseEvent;
import app.tool.DrawTool;
import app.dallebex.CircleToolPanel;
import app.ui.SettingEvent;
import app.ui.SpacingPanel;
import model2.AnchorList;
import model2.DocumentController;
import model2.DocumentEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Arranges performers around a circle.
 */
public class CircleTool extends DrawTool {
	
	// user interface
	private CircleToolPanel circleHelper;
	
	// path construction
	private static int DEFAULT_DATA_POINTS = 100;
	private int dataPoints = DEFAULT_DATA_POINTS; // number of vertices
	private double TWO_PI = 2 * Math.PI;	// RADIANS
	
	// circle geometry
	private AngleProtractor centerPoint;
	private BaseHandle center; // center of circle
	private BaseHandle radiusPoint; // point on the radius
	private BaseHandle edgePoint = null; // active only if lock is disabled

	/**
	 * Creates a new circle tool.
	 */
	public CircleTool(DocumentController drawable, MainController app) {
		super("CircleTool", drawable, app);
		updateIcon(app.getProfile().resolveImagePath("circleTool.png"));
		displayName = LocalizedStrings.getString("tools.CircleTool.2"); //$NON-NLS-1$
		setToolTipText(LocalizedStrings.getString("tools.CircleTool.3")); //$NON-NLS-1$
	}
	
	
	// circle tools
	
	/**
	 * Construct a round or elliptical circle path.
	 * If index is -1, the radius is taken from the handles.
	 */
	private void buildCircle(int index, float distance) {
		double xRadius; // width
		double yRadius; // height
		if (circleHelper.isLockChecked()) {
			if (index != -1) // from positions and interval
				xRadius = (index * distance) / TWO_PI;
			else // from handles
				xRadius = center.distanceTo(elementStore.itemAt(1));
			yRadius = xRadius;
		} else {
			// With the lock off, two independent radii give an ellipse, and edgePoint must already
			// be placed.
			xRadius = radiusPoint.distanceTo(center); // user points
			yRadius = edgePoint.distanceTo(center);
		}
		
		// find initial position
		Vector2 vect = center.minus(elementStore.itemAt(1));
		double tX = new Float(vect.x).doubleValue(); 
		double tY = new Float(vect.y).doubleValue();
		double rotation = 0.0;
		if (circleHelper.isFirstOnTopChecked()) // start directly above
			rotation = Math.PI;
		else // fixed to first point, less the protractor's turn that transformAbout applies below
			rotation = (Math.atan2(tX, tY)) - Math.PI - centerPoint.getAngle();
		
		// create anchor paths
		selectionModel.clear();
		float rx, ry; // point on the circle
		int nodes = dataPoints;
		// nodes+1 points are made, so the last one repeats the first and closes the loop, e.g. 100
		// segments need 101 points.
		for (int i = 0; i <= nodes; i++) { // inclusive
			rx = center.x + new Float(xRadius
					* Math.sin((i * TWO_PI / nodes) + rotation));
			ry = center.y + new Float(yRadius
					* Math.cos((i * TWO_PI / nodes) + rotation));
			Vector2 pt = new Vector2(rx, ry);
			selectionModel.addVertex(pt);
		}
		selectionModel.transformAbout(center, centerPoint.getAngle());
	}
	
	
	/**
	 * Rebuild the circle from the handle positions.
	 */
	private void rebuildCircle() {
		buildCircle(-1, 0);
	}

	
	/**
	 * Draw an arc.
	 */
	private void drawRadiusArc(Graphics g, Vector2 rad) {
		g.setColor(Color.lightGray);
		float radius = center.distanceTo(rad);
		// The guide arc uses a fixed 100 segments, independent of the dataPoints setting.
		int nodes = 100;
		Point pt2 = new Point(0, 0);
		for (int i = 0; i <= nodes; i++) {
			Vector2 pt = new Vector2(center.x
					+ Math.sin(i * TWO_PI / nodes) * radius,
					center.y
					+ Math.cos(i * TWO_PI / nodes) * radius);
			Point drawPt = camera.toPixelCoords(pt);
			if (i > 0)
				g.drawLine(drawPt.x, drawPt.y, pt2.x, pt2.y);
			pt2 = drawPt;
		}
	}
	
	
	/**
	 * Draw a line along the radius.
	 */
	private void drawCenterLine(Graphics g) {
		g.setColor(Color.lightGray);
		Point pt = elementStore.itemAt(0).getCenter(); // start
		Point pt2 = elementStore.itemAt(1).getCenter(); // end
		g.drawLine(pt.x, pt.y, pt2.x, pt2.y);
	}
	
	
	/*************************************************************************
	** MouseTool overlay logic
	*************************************************************************/
	
	/**
	 * Recompute the circle layout.
	 */
	public void refreshOverlays() {
		// The circle needs the center, the radius point and the derived edge point, which is three
		// handles.
		if (elementStore.countMatching(1) > 2) {
			int index;
			float range;
			SpacingPanel params = circleHelper.parameterPanel;
			if (params.isPositionsLocked() & params.isIntervalLocked()) {
				// user input overrides direct manipulation
				index = params.getPositions();
				range = camera.toPlotUnits(params.getIntervalValue());
				buildCircle(index, range);
			}

			// fixed positions
			else if (params.isPositionsLocked()
					& !params.isIntervalLocked()) {
				rebuildCircle();
				index = params.getPositions();
				// Uses index + 1 because the closing repeated point adds one to the count, and
				// indexOf below subtracts it back.
				range = selectionModel.averageSpacing(index + 1);
			}

			// fixed range
			else if (!params.isPositionsLocked()
					& params.isIntervalLocked()) {
				rebuildCircle();
				range = camera.toPlotUnits(params.getIntervalValue());
				index = selectionModel.countForSpacing(range) - 1;
			}

			// current scale
			else {
				rebuildCircle();
				range = editor.getCurrentPageScale();
				index = selectionModel.countForSpacing(range) - 1;
			}
			if (circleHelper.isOffsetChecked()) {
				PatternVector pat = new PatternVector(range);
				// Offset mode shifts the positions by half an interval, e.g. an interval of 4
				// starts them 2 along the path.
				pat.bias = range / 2f;
				selectionModel.applyMode(index, pat, 1);
			}
			else if (params.isHvSelected())
				selectionModel.arrange(params.getHvSpacing(), params.getHvOrientation());
			else {
				int arow = params.getAlignment();
				selectionModel.applyMode(index, range, arow);
			}
			// Unlocked fields are written back from the computed layout.
			if (!params.isPositionsLocked())
				params.setPositions(spatialModel.size());
			if (!params.isIntervalLocked()) {
				range = selectionModel.averageSpacing(index + 1); // pixels
				range = camera.fromPlotUnits(range);
				params.setIntervalValue(range);
			}
			super.refreshOverlays();
		}
	}
	
	
	// mouse events
	
	/**
	 * Update handles that move separately.
	 */
	public void onDrag(StageMouseEvent ev) {
		super.onDrag(ev);
		if (activeElement == null)
			return;
		// Dragging the center carries every dependent handle by the same offset so the circle
		// moves rigidly.
		if (activeElement == center) {
			if (radiusPoint != null)
				radiusPoint.addTo(activeElement.getSelectedOffset());
			if (edgePoint != null)
				edgePoint.addTo(activeElement.getSelectedOffset());
			centerPoint.addTo(activeElement.getSelectedOffset());
			refreshOverlays();
		}
		// The protractor moves the circle only when its part 1 is grabbed, so other parts can be
		// dragged without moving the circle.
		if ((activeElement == centerPoint) && activeElement.hasHitPart(1)) {
			if (radiusPoint != null)
				radiusPoint.addTo(activeElement.getSelectedOffset());
			if (edgePoint != null)
				edgePoint.addTo(activeElement.getSelectedOffset());
			center.addTo(activeElement.getSelectedOffset());
			refreshOverlays();
		}
	}
	
	
	/**
	 * Paint the guide overlay.
	 */
	public void onPostPaint(DocumentEvent e) {
		if (elementStore.countMatching(1) != 3)
			return;
		super.onPostPaint(e);
		if (isRunning() && !isFlagged()) {
			Graphics g = e.getGraphics();
			AnchorList pts = spatialModel;
			if (!pts.isEmpty()) { // first point
				g.setColor(Color.magenta);
				Performer pt = pts.getItem(0);
				// Rings the first performer in magenta so the start of the circle is visible.
				pt.drawCircle(g, camera, 11);
			}
			drawCenterLine(g);
			drawRadiusArc(g, radiusPoint);
			if (!circleHelper.isLockChecked())
				drawRadiusArc(g, edgePoint);
		}
	}
	
	
	/**
	 * Select, move, or connect UI elements.
	 */
	public void onPress(StageMouseEvent ev) {
		super.onPress(ev);
		if (ev.isConsumed())
			return;
		if (!hasActiveElement()) {
			if (elementStore.countMatching(1) == 0) { // center
				center = elementStore.addAt(ev.getPosition(), ev.getScreenPoint());
				center.setActive(circleHelper.isLockChecked());
				centerPoint = (AngleProtractor)elementStore.insertOrdered(
						new AngleProtractor(editor, ev.getPosition()));
				centerPoint.setActive(!circleHelper.isLockChecked());
			}
			else if (elementStore.countMatching(1) == 1) {
				radiusPoint = elementStore.addAt(ev.getPosition(), ev.getScreenPoint());
				// The edge handle starts at the radius point's offset from the centre (on the radius
				// point), so the shape is round until it is dragged.
				edgePoint = elementStore.addItem(radiusPoint.getLocation());
				edgePoint.setActive(!circleHelper.isLockChecked());
				refreshOverlays();
				revert();
			}
			else if (activeElement != null && activeElement.getKind() == 4) {
				onPlaceClicked((PlaceHandle) activeElement);
			}
		}
	}
	
	
	/**
	 * Handle UI setting changes.
	 */
	public void onSettingChanged(SettingEvent ev) {
		// The vertex count takes effect at the next rebuild. Zero would make buildCircle divide by
		// zero.
		if (ev.getKey() == "DataPoints") {
			dataPoints = ev.getIntValue();
			refreshOverlays();
		}
		else if (ev.getKey() == "OffsetInterval")
			refreshOverlays();
		else if (ev.getKey() == "FirstOnTop")
			refreshOverlays();
		else if (ev.getKey() == "CircleLock") {
			if (center != null)
				center.setActive(circleHelper.isLockChecked());
			if (centerPoint != null)
				centerPoint.setActive(!circleHelper.isLockChecked());
			if (edgePoint != null)
				edgePoint.setActive(!circleHelper.isLockChecked());
			refreshOverlays();
		}
		else
			super.onSettingChanged(ev);
	}
	
	
	// tool activation
	
	/**
	 * Begin tool as active so it displays interface controls.
	 */
	public boolean startInteraction() {
		if (!super.startInteraction())
			return false;
		circleHelper = new CircleToolPanel(panel);
		elementStore.setShowBoundaries(true);
		spatialModel.setFlagsPartial(true, false);
		if (editor.isCursorVisible()) {
			circleHelper.parameterPanel.setIntervalValue(3f);
			circleHelper.parameterPanel.resetIntervalLock();
			circleHelper.parameterPanel.hideAllControls();
		}
		else if (isSnapping())
			circleHelper.showResult();
		else {
			circleHelper.parameterPanel.setPositions(
					overlay.current.size());
			circleHelper.parameterPanel.refreshPositionsLock();
			circleHelper.expand();
		}
		// The vertex count resets to the default on each activation, discarding any earlier
		// "DataPoints" change.
		dataPoints = DEFAULT_DATA_POINTS;
		circleHelper.setPointCount(dataPoints);
		activate(circleHelper, LocalizedStrings.getString("tools.CircleTool.9")); //$NON-NLS-1$
		circleHelper.reset();
		enableKeys(true);
		refreshDisplay(workspace.getSessionState().isControlPanelEnabled(
				"AllTools", "DimOthers", false));
		return true;
	}
	
	
	/**
	 * Start drawing from the beginning after a change in settings.
	 */
	public void resetInteraction() {
		circleHelper.refresh();
		super.resetInteraction();
	}
	
	
	/**
	 * Set final range boundaries.
	 */
	public void finishInteraction() {
		if (!isRunning())
			return;
		if (isSnapping())
			spatialModel.setLabels(circleHelper.resultPanel.getSymbolText(),
					circleHelper.resultPanel.getColor());
		super.finishInteraction();
	}
	
	
}
