package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Performer;
import app.drill.TrackList;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.stride.ui.StageMouseEvent;
import app.tool.DrawTool;
import app.dallebex.BlockToolPanel;
import app.ui.SettingEvent;
import model2.DocumentController;
import model2.DocumentEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Arranges performers into a block pattern. 
 * Allows uniform gridded rows and columns.
 */
public class BlockTool extends DrawTool {
	
	// user interface
	private BlockToolPanel blockHelper;
	private boolean layingOut = false;

	/**
	 * Creates a new block tool.
	 */
	public BlockTool(DocumentController drawable, MainController app) {
		super("BlockTool", drawable, app);
		updateIcon(app.getProfile().resolveImagePath("blockTool.png"));
		displayName = LocalizedStrings.getString("tools.BlockTool.2"); //$NON-NLS-1$
		setToolTipText(LocalizedStrings.getString("tools.BlockTool.3")); //$NON-NLS-1$
	}
	
	
	/**
	 * Snap the row and column handles to multiples of 45 degrees around the start handle.
	 */
	private void snapHandlesTo45() {
		BaseHandle start = this.elementStore.itemAt(0);
		BaseHandle maxRow = this.elementStore.itemAt(1);
		BaseHandle maxCol = this.elementStore.itemAt(2);

		// round to multiple of 45 degrees
		float maxRowDistance = start.distanceTo(maxRow);
		double maxRowTurn = start.angleTo(maxRow);
		double halfTurn = Math.PI / 4;
		// Rounds the angle to the nearest multiple of PI/4 by adding half a step and truncating,
		// e.g. 0.5 rad becomes (0.5 + 0.39) / 0.785 = 1.13, truncated to 1, giving PI/4. intValue
		// truncates toward zero, so negative angles round toward zero instead of to the nearest
		// step.
		maxRowTurn = new Double(
				(maxRowTurn + (halfTurn / 2)) / halfTurn).intValue() * halfTurn;
		// The handle keeps its distance from the start handle and only its direction changes, so
		// the snapped point lies on the same circle.
		float maxRowX = new Double(start.x
				+ (maxRowDistance * Math.cos(maxRowTurn))).floatValue();
		float maxRowY = new Double(start.y
				+ (maxRowDistance * Math.sin(maxRowTurn))).floatValue();
		maxRow.moveToLocation(new Vector2(maxRowX, maxRowY));

		float maxColDistance = start.distanceTo(maxCol);
		double maxColTurn = start.angleTo(maxCol);
		double halfTurn2 = Math.PI / 4;
		// Same snapping as the row handle, applied on its own so the column handle can land on a
		// different 45 degree direction.
		maxColTurn = new Double(
				(maxColTurn + (halfTurn2 / 2)) / halfTurn2).intValue() * halfTurn2;
		float maxColX = new Double(start.x
				+ (maxColDistance * Math.cos(maxColTurn))).floatValue();
		float maxColY = new Double(start.y
				+ (maxColDistance * Math.sin(maxColTurn))).floatValue();
		maxCol.moveToLocation(new Vector2(maxColX, maxColY));
	}
	
	
	/**
	 * Constrain the second handle to the rise ratio from the first handle.
	 */
	private void constrainRise() {
		BaseHandle ab = this.elementStore.itemAt(0); // first
		BaseHandle cd = this.elementStore.itemAt(1); // second
		Vector2 rise = new Vector2();
		rise.x = cd.x - ab.x;
		// The slope magnitude comes from the ratio, e.g. dx 10 with ratio 0.5 gives dy 5. The sign
		// is then set by the quadrant checks below.
		rise.y = rise.x * blockHelper.getRiseRatio();
		// Flips the sign when the handle sits right-and-above or left-and-below the first handle,
		// so the result keeps the vertical side the user dragged toward.
		if ((ab.x < cd.x) && (ab.y > cd.y))
			rise.y = -rise.y;
		if ((ab.x > cd.x) && (ab.y < cd.y))
			rise.y = -rise.y;
		// Only y is replaced; x keeps the user's horizontal drag, so a zero x offset always puts
		// the handle on the first handle's row.
		cd.moveTo(ab.x + rise.x, ab.y + rise.y);
	}
	
	
	/**
	 * Constrain the third handle to the run ratio from the first handle.
	 */
	private void constrainRun() {
		BaseHandle ab = this.elementStore.itemAt(0); // first
		BaseHandle ij = this.elementStore.itemAt(2); // third
		Vector2 ef = new Vector2();
		ef.x = ij.x - ab.x;
		// Same rule as the rise constraint, using the run ratio and the third handle.
		ef.y = ef.x * blockHelper.getRunRatio();
		if ((ab.x < ij.x) && (ab.y > ij.y))
			ef.y = -ef.y;
		if ((ab.x > ij.x) && (ab.y < ij.y))
			ef.y = -ef.y;
		ij.moveTo(ab.x + ef.x, ab.y + ef.y);
	}
	
	
	/**
	 * Draw a frame.
	 */
	private void drawBounds(Graphics g, BaseHandle ab, BaseHandle cd) {
		g.setColor(Color.lightGray);
		Point pt = ab.getCenter();
		Point pt2 = cd.getCenter();
		// Outlines the axis-aligned rectangle whose opposite corners are the two handle centres,
		// in screen pixels.
		g.drawLine(pt.x, pt.y, pt.x, pt2.y);
		g.drawLine(pt.x, pt.y, pt2.x, pt.y);
		g.drawLine(pt2.x, pt2.y, pt.x, pt2.y);
		g.drawLine(pt2.x, pt2.y, pt2.x, pt.y);
	}
	
	
	/**
	 * Determine a line and plot anchor points along it.
	 */
	private TrackList computeFirstPath() {
		selectionModel.clear();
		selectionModel.addVertex(elementStore.get(0));
		selectionModel.addVertex(elementStore.get(1));

		int run = 0; // index successively toward end point (x)
		float plotS = 0f; // coordinate of selected position
		
		// integer values
		boolean runOn = blockHelper.isRiseIntervalOn();
		boolean plotOn = blockHelper.isRiseRatioOn();
		// Four modes follow from the two panel toggles. With both on, the count and the spacing
		// both come from the panel and the path length is not used.
		if (runOn & plotOn) {
			run = blockHelper.getRiseInt();
			plotS = camera.toPlotUnits(blockHelper.getRiseValue());
		}
		
		// fixed interval
		else if (runOn & !plotOn) {
			run = blockHelper.getRiseInt();
			// Count fixed: the spacing is whatever the path yields at that count.
			plotS = selectionModel.averageSpacing(run);
		}

		// fixed position
		else if (!runOn & plotOn) {
			plotS = camera.toPlotUnits(blockHelper.getRiseValue());
			// Spacing fixed: the count is whatever fits along the path at that spacing.
			run = selectionModel.countForSpacing(plotS);
		}

		// current spacing
		else {
			// Neither toggle is on, so the page scale supplies the spacing and the count follows
			// from it.
			plotS = editor.getCurrentPageScale();
			run = selectionModel.countForSpacing(plotS);
		}
		
		// update path
		selectionModel.applyMode(run, plotS, 1);
		// Fields left off are written back from the result, so the panel shows the values that
		// were actually derived.
		if (!runOn) { // if run field inactive 
			blockHelper.setRiseInt(spatialModel.size());
		}
		if (!plotOn) {
			float len = selectionModel.getTotalLength(); // pixels
			// The panel works in document units, so the pixel length is converted before it is
			// shown.
			float range = camera.fromPlotUnits(len);
			blockHelper.setRiseValue(range);
		}
		return new TrackList(spatialModel);
	}

	
	/**
	 * Determine a column of anchor points along the plotted line.
	 */
	private TrackList computeSecondPath() {
		// Mirrors computeFirstPath for the first-to-third handle leg. It uses the run toggles and
		// writes to the run fields.
		selectionModel.clear();
		selectionModel.addVertex(elementStore.get(0));
		selectionModel.addVertex(elementStore.get(2));
		int plot = 0;
		float plotS = 0f;
		boolean runOn = blockHelper.isRunOn();
		boolean plotOn = blockHelper.isRun2On();
		if (runOn & plotOn) {
			plot = blockHelper.getRunInt();
			plotS = camera.toPlotUnits(blockHelper.getRunValue());
		}
		else if (runOn & !plotOn) {
			plot = blockHelper.getRunInt();
			plotS = selectionModel.averageSpacing(plot);
		}
		else if (!runOn & plotOn) {
			plotS = camera.toPlotUnits(blockHelper.getRunValue());
			plot = selectionModel.countForSpacing(plotS);
		}
		else {
			plotS = editor.getCurrentPageScale();
			plot = selectionModel.countForSpacing(plotS);
		}
		selectionModel.applyMode(plot, plotS, 1);
		if (!runOn)
			blockHelper.setRunInt(spatialModel.size());
		if (!plotOn) {
			float len = selectionModel.getTotalLength();
			float range = camera.fromPlotUnits(len);
			blockHelper.setRunValue(range);
		}
		return new TrackList(spatialModel);
	}
	
	
	/*************************************************************************
	** MouseTool overlay logic
	*************************************************************************/
	
	/**
	 * Recompute the block layout. The row and column layouts fire count events that come back
	 * here (DrawTool.onPerformerCountChanged); that nested pass would copy the half-built block as the
	 * row, so it is skipped.
	 */
	public void refreshOverlays() {
		if (layingOut)
			return;
		layingOut = true;
		try {
			layOut();
		} finally {
			layingOut = false;
		}
	}

	private void layOut() {
		// Nothing is computed until at least two handles exist. The column pass needs all three.
		if (elementStore.countMatching(1) > 1) {
			
			// constrain handle positions
			if (blockHelper.isBridgeOn())
				snapHandlesTo45(); // snap to 45 degree angles
			else {
				if (blockHelper.hasRiseRatio())
					constrainRise();
				if (blockHelper.hasRunRatio())
					constrainRun();
			}
			// The row is computed before the column because the column offsets are applied to the
			// row points.
			TrackList leadPts = computeFirstPath();
			if (elementStore.countMatching(1) == 3) {
				TrackList follPts = computeSecondPath();
				
				// prepare performers
				editor.getPerformerLayer().clear();
				for (int f = 0; f < follPts.size(); f++) {
					// Each column point's offset from the first column point shifts a full copy of
					// the row, so the block has one row per column point.
					Performer follPt = follPts.getItem(0);
					Performer compareTo = follPts.getItem(f);
					float xOffset = compareTo.position.x - follPt.position.x;
					float yOffset = compareTo.position.y - follPt.position.y;
					for (int p = 0; p < leadPts.size(); p++) {
						Performer leadPt = leadPts.getItem(p);
						Vector2 leadT = new Vector2(leadPt.position).translate(
								xOffset, yOffset);
						Performer pt = spatialModel.sortBySuffix(leadT);
						// The first point of each shifted row is locked, so each row forms a group
						// of its own, as the layer's own row copies do.
						if (p == 0)
							spatialModel.lockItem(pt);
					}
				}
				blockHelper.setCloneCountTitle(spatialModel.size());
			}
			super.refreshOverlays();
		}
	}
	
	
	/**
	 * Paint the guide frame.
	 */
	public void onPostPaint(DocumentEvent e) {
		// The frame is drawn only while exactly two handles are placed, before the column handle
		// exists.
		if (elementStore.countMatching(1) != 2)
			return;
		super.onPostPaint(e);
		if (isRunning() && !isFlagged())
			drawBounds(e.getGraphics(),
					elementStore.itemAt(0), // first
					elementStore.get(1)); // second
	}
	
	
	// mouse events
	
	/**
	 * Select, move, or connect UI elements.
	 */
	public void onPress(StageMouseEvent ev) {
		super.onPress(ev);
		if (ev.isConsumed())
			return;
		if (!hasActiveElement() && !isTransformable()) {
			if (elementStore.countMatching(1) == 0) {
				// The first click only places the start handle. Nothing is laid out until a second
				// point exists.
				elementStore.addAt(ev.getPosition(), ev.getScreenPoint());
			}
			else if (elementStore.countMatching(1) == 1) {
				elementStore.addAt(ev.getPosition(), ev.getScreenPoint());
				refreshOverlays();
				// After the second and third clicks, the layout is rebuilt and then reverted
				// before commit.
				revert();
				editor.fireViewChanged();
			}
			else if (elementStore.countMatching(1) == 2) {
				elementStore.addAt(ev.getPosition(), ev.getScreenPoint());
				refreshOverlays();
				revert();
				editor.fireViewChanged();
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
		// Keys are compared by reference with ==, so only the same string instance as the literal
		// will match.
		if (ev.getKey() == "Interval Change")
			refreshOverlays();
		else if (ev.getKey() == "Bridge")
			elementStore.setFlagged(4,
					blockHelper.isShowBridges());
		super.onSettingChanged(ev);
	}
	
	
	// tool activation
	
	/**
	 * Begin tool as active so it displays interface controls.
	 */
	public boolean startInteraction() {
		if (!super.startInteraction())
			return false;
		blockHelper = new BlockToolPanel(panel);
		elementStore.setShowBoundaries(true);
		spatialModel.setFlagsPartial(true, false);
		if (isSnapping())
			blockHelper.showCompact();
		else
			blockHelper.showExpanded();
		if (editor.isCursorVisible()) {
			// When the cursor is visible, both counts start at 5 and their interval fields are
			// shown.
			blockHelper.setRiseInt(5);
			blockHelper.setRiseIntervalVisible(true);
			blockHelper.setRunInt(5);
			blockHelper.setRunIntervalVisible(true);
		}
		refreshDisplay(blockHelper.isDimOthersChecked());
		activate(blockHelper, LocalizedStrings.getString("tools.BlockTool.7")); //$NON-NLS-1$
		blockHelper.refresh2();
		enableKeys(true);
		// This call runs after the checkbox-based call above, so the stored "AllTools" DimOthers
		// setting decides the final state.
		refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools",
				"DimOthers", false));
		return true;
	}
	
	
	/**
	 * Start drawing from the beginning after a change in settings.
	 */
	public void resetInteraction() {
		blockHelper.refresh();
		super.resetInteraction();
	}
	
	
	/**
	 * Set final range boundaries.
	 */
	public void finishInteraction() {
		if (!isRunning())
			return;
		if (isSnapping())
			spatialModel.setLabels(blockHelper.getContext().getSymbolText(),
					blockHelper.getContext().getColor());
		super.finishInteraction();
	}
	

}
