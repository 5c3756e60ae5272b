/*
 * Runs an interactive splice edit that rewrites performer positions and ranks over a span of pages
 * ending at endIndex. It takes its layers from the document controller, a fixed two-point guide
 * and a draggable point marker. Three listener classes write track and cursor state into its
 * package fields and forward presses, releases, paints and range changes. startEditing must run
 * before any pick, draw, seek or commit, because it sets the transport, controls, reference cell,
 * marker copy and start time. A splice-in pick moves the state from PickGuide to PickSpacing
 * through beginPerformerSplice. commitEdit then applies the in or out rewrite for the current
 * mode, adjusts continuity, moves the page and resets for the next pick.
 */
package app.drill.splice;

import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.drill.Page;
import app.drill.Performer;
import app.drill.TrackList;
import app.geom.Vector2;
import app.handles.PointMarker;
import app.handles.TwoPointMeasure;
import app.stride.ui.StageMouseEvent;
import app.track.TrackContainer;
import app.track.TrackEvent;
import model2.AnchorList;
import model2.CellSelection;
import model2.DataView;
import model2.DocumentController;
import model2.DocumentEvent;
import model2.ElementList;
import model2.Polyline;
import model2.SelectionManager;
import status.EditSession;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

public class DrillRewriteController
{
	private DocumentController model;
	private MainController editor;
	private EditSession statusBar;
	
	DrillRewritePanel controls;
	private TrackContainer transport;
	private DataView viewport;
	private ElementList selectionModel;
	private SelectionManager trackModel;
	private AnchorList rowList;
	private Polyline tableModel;
	
	private CellSelection sequence;
	
	/**
	 * Set by startEditing and cleared by endEditing; the listeners skip picks, releases, paints
	 * and forwarded track events while it is false.
	 */
	boolean active = false;
	private SpliceMode spliceMode = SpliceMode.None;
	private RewriteStep pickState = RewriteStep.None;
	
	/**
	 * Taken from the track view's left count; the page that is rewritten and the last page of
	 * every span loop.
	 */
	int endIndex = 0;
	/**
	 * Taken from the right count; span loops start one past it, or at page 0 when both indices are
	 * 0.
	 */
	int startIndex = 0;
	int playheadCount = 0;
	int trackDirection = 0;
	int tabLayer = 0;
	int bridgeIndex = 0;
	boolean inverted = false;
	
	/**
	 * Set in startEditing to the first item of the sorted selection; while null, handlePick and
	 * drawOverlay return at once.
	 */
	private Performer referenceCell = null;
	private Performer markerCell = null;
	
	TwoPointMeasure guide = null;
	PointMarker performerLine = null;
	Performer pickedCell = null;
	
	/**
	 * Given with rank 0 to the marker or reference cell in each rewrite, while every other cell
	 * gets the time of the edit.
	 */
	private long startTime = -1L;

	public boolean isMode(SpliceMode mode)
	{ return spliceMode == mode; }

	public boolean isState(RewriteStep state)
	{ return pickState == state; }

	public boolean isGuideOffset()
	{ return guide.getSelectedEnd() != 0; }
	public DrillRewriteController( MainController editor, DocumentController model )
	{
		this.model = model;
		this.editor = editor;
		statusBar = editor.getEditSession();
		viewport = model.getGuideLayer();
		selectionModel = model.getHandleLayer();
		trackModel = model.getLabelLayer();
		rowList = model.getPerformerLayer();
		tableModel = model.getRulerLayer();
		// This one selection is kept for the controller's life; the methods below re-index and
		// re-sort it per page instead of fetching it again.
		sequence = trackModel.current;

		guide = new TwoPointMeasure(model, new Vector2(0.0f, 0.0f));
		guide.setDragAllowed(false);
		
		performerLine = new PointMarker(model, new Vector2(0.0f, 0.0f));
		// Only the marker can be dragged: handlePick selects it on a hit and
		// PanelMouseListener.onDrag moves it.
		performerLine.setDragAllowed(true);
		performerLine.setColor(Color.green.darker().darker());
		performerLine.setStyle(8);
		
		// Registered last, after the guide and marker exist, since the paint and mouse listeners
		// read them.
		registerListeners();
	}

	private void resetDisplay()
	{
		sequence.setAllActive(true);
		sequence.setIndex(endIndex);
		sequence.sortDefault();

		rowList.selectGroupAt(endIndex);
		rowList.setFlagsPartial(false, false);
		tableModel.setVisible(false);
		selectionModel.setShowBoundaries(true);
	}

	private void registerListeners()
	{
		model.addListener(new PanelViewListener(this));
		editor.getModel().getPlanView().addListener(new DrillDataListener(this));
		editor.getModel().getScrollView().addStageListener(new PanelMouseListener(this));
	}

	void handlePick( StageMouseEvent e )
	{
		// Nothing can be picked before startEditing has set the reference cell.
		if (null == referenceCell)
			return;
		
		else if (pickState == RewriteStep.PickGuide)
		{
			// In PickGuide the performer within 0.8 of the hit position becomes the picked cell
			// and starts the splice; a miss is ignored.
			Performer cell = rowList.findWithin(e.getHitPosition(), 0.8f);
			if (null == cell) return;
			
			pickedCell = cell;
			beginPerformerSplice();
		}
		else if (pickState == RewriteStep.PickSpacing)
		{
			// The selection lasts until the next release, which PanelMouseListener clears.
			if (performerLine.hitTest(e.getPoint()))
				performerLine.setSelected(true);
			if (!guide.hitTest(e.getPoint()))
				return;

			guide.updateBounds();
			model.fireModeChanged();
		}
	}

	void handleRelease( StageMouseEvent e )
	{
		updateGuideAnchors();
	}
	
	void handleEditApplied( TrackEvent e )
	{
		model.getGuideLayer().updateSelection(endIndex, startIndex, tabLayer, sequence);
		resetPickState();
	}

	void handleSelectionChange( TrackEvent e )
	{
		if (inverted)
			sequence.setAllActive(false);

		else
		{
			sequence.sortDefault();
			sequence.setAllActive(true);
		}
	}

	void drawOverlay( DocumentEvent e )
	{
		if (null == referenceCell)
			return;

		guide.setActive(!inverted);

		Graphics g = e.getGraphics();
		((Graphics2D)g).setStroke(new BasicStroke(1.0f));
		
		// In the alternate display mode the overlay follows the playhead page; otherwise it uses
		// the page being edited.
		Page page = model.getPage(inverted ? playheadCount : endIndex);
		if (null == page) return;
		
		// The reference cell is looked up by id on that page and drawn as a red dot 16 pixels
		// across, centred on its point.
		Performer p = page.searchById(referenceCell.getId());
		if (null == p) return;
		
		Point pt = p.getPoint(model.getViewport());
		g.setColor(Color.red);
		g.fillOval(pt.x - 8, pt.y - 8, 16, 16);
		g.setColor(Color.black);

		if (isMode(SpliceMode.SpliceOutPerformer))
			g.drawLine(guide.getCenter().x, guide.getCenter().y, performerLine.getCenter().x, performerLine.getCenter().y);
	}

	private void updateGuideAnchors()
	{
		if (pickedCell == null)
			return;

		Performer cell = sequence.findMatching(pickedCell);
		int rank = sequence.indexOf(cell);
		Performer prev = sequence.getItem(rank - 1);
		Performer next = sequence.getItem(rank + 1);
		// A neighbour in a different current shape is dropped, so the guide gets null for that
		// end.
		if (prev != null && !prev.isCurrentShape(pickedCell.getCurrentShape()))
			prev = null;
		if (next != null && !next.isCurrentShape(pickedCell.getCurrentShape()))
			next = null;

		guide.setEndpoints(prev, pickedCell, next);
	}

	private void collapseForward()
	{
		long now = System.currentTimeMillis();
		CellSelection marked = sequence.copy2();
		rowList.reloadAll();
		Performer pick = rowList.findMatching(pickedCell);
		int pivot = rowList.indexOf(pick);
		
		for (int i = 0; i < rowList.size() - 1; i++)
		{
			Performer p = rowList.getItem(i);
			Performer q = rowList.getItem(i + 1);
			// Going forward, each item before the pivot reads the next item's position before that
			// item is moved itself, so the row shifts one slot toward the pivot and the pivot
			// lands on the marker.
			if (i < pivot)
				p.moveTo(q.position);
			else if (i == pivot)
				p.moveTo(performerLine);
		}

		HoleGroup hole = new HoleGroup(this, marked, rowList);
		// Example: startIndex 3 and endIndex 7 give s0 4, so pages 4 to 7 get f 0, 1/3, 2/3 and 1;
		// with both indices 0 only page 0 is touched, with f 1.
		int s0 = (startIndex == 0 && endIndex == 0) ? 0 : startIndex + 1;
		for (int i = s0; i <= endIndex; i++)
		{
			float f = (endIndex - s0 == 0) ? 1.0f : (float)(i - s0) / (endIndex - s0);
			Page page = model.getPage(i);
			hole.applyScale(page, f);
			hole.markAll(page);
			
			short count2 = 0;
			// The marker's cell gets startTime and rank 0; the other cells count their ranks from
			// 0 on their own, with the current time.
			for (Performer p : sequence)
			{
				Performer q = page.searchById(p.getId());
				if (q.sameIdAs(markerCell))
				{
					q.setCurrentUnchecked(startTime, (short)0);
					q.moveTo(performerLine);
				}
				else q.setCurrentUnchecked(now, count2++);
			}
		}
	}

	private void collapseBackward()
	{
		long now = System.currentTimeMillis();
		CellSelection marked = sequence.copy2();
		rowList.reloadAll();
		Performer pick = rowList.findMatching(pickedCell);
		int pivot = rowList.indexOf(pick);
		Object hit0 = null;
		Object hit = null;
		
		// Going backward, each item after the pivot reads the previous item's position before that
		// one moves; the pivot itself keeps its place.
		for (int i = rowList.size() - 1; i > 0; i--)
		{
			Performer p = rowList.getItem(i-1);
			Performer q = rowList.getItem(i);
			if (i > pivot)
				q.moveTo(p.position);
		}

		HoleGroup hole = new HoleGroup(this, marked, rowList);
		int s0 = (startIndex == 0 && endIndex == 0) ? 0 : startIndex + 1;
		for (int i = s0; i <= endIndex; i++)
		{
			float f = (endIndex - s0 == 0) ? 1.0f : (float)(i - s0) / (endIndex - s0);
			Page page = model.getPage(i);
			hole.applyScale(page, f);
			hole.markAll(page);
			
			short count2 = 0;
			for (Performer p : sequence)
			{
				Performer q = page.searchById(p.getId());
				if (q.sameIdAs(markerCell))
				{
					q.setCurrentUnchecked(startTime, (short)0);
					q.moveTo(performerLine);
				}
				else q.setCurrentUnchecked(now, count2++);
			}
		}
	}

	private void applyJam()
	{
		long now = System.currentTimeMillis();
		
		int s0 = (startIndex == 0 && endIndex == 0) ? 0 : startIndex + 1;
		for (int i = s0; i <= endIndex; i++)
		{
			// Each page in the span is loaded and sorted into the selection before its ranks are
			// rewritten.
			sequence.setIndex(i);
			sequence.sortDefault();

			short count2 = 0;
			for (Performer p : sequence)
			{
				// The reference cell is placed on the marker, gets kind 1 and rank 0 with
				// startTime; the others are ranked from 0 with the current time.
				if (p.sameIdAs(referenceCell))
				{
					p.moveTo(performerLine);
					p.setKind((byte)1);
					p.setCurrentUnchecked(startTime, (short)0);
				}
				else p.setCurrentUnchecked(now, count2++);
			}
		}
	}

	private void equalizeRows()
	{
		int s0 = (startIndex == 0 && endIndex == 0) ? 0 : startIndex + 1;
		long tm = System.currentTimeMillis();
		TrackList copy = sequence.copy2();
		// The ruler is built from the selection's vertices and arranged to one fewer entry than
		// there are cells.
		tableModel.setVertices(sequence);
		tableModel.arrangeCount(sequence.size() - 1);
		// The marker is removed from the copy, so the group scaled below holds only the cells
		// placed into slots.
		copy.remove(copy.searchById(markerCell.getId()));
		HoleGroup hole = new HoleGroup(this, copy, rowList);

		int count = 0; short count2 = 0;
		for (Performer cell : sequence)
		{
			if (cell.sameIdAs(markerCell))
			{
				cell.moveTo(performerLine);
				cell.setKind((byte)1);
				cell.setCurrentUnchecked(startTime, (short)0);
			}
			else
			{
				// Cells other than the marker take the row positions in order; count advances only
				// for them.
				cell.moveTo(rowList.getItem(count++).position);
				cell.setKind((byte)1);
				cell.setCurrentUnchecked(tm, count2++);
			}
		}
		
		// Stops before endIndex, because the selection already points at that page, through
		// applySpliceOutEdit, and was placed directly above.
		for (int i = s0; i < endIndex; i++)
		{
			float f = (endIndex - s0 == 0) ? 1.0f : (float)(i - s0) / (endIndex - s0);
			Page page = model.getPage(i);
			hole.applyScaleExcept(page, f, markerCell.getId());
			hole.markAll(page);
			Performer cell = page.findMatching(markerCell);
			cell.moveTo(performerLine);
		}
	}


	private void layoutPerformers(boolean useGuide)
	{
		// The guide's selected end chooses the side: 1 inserts after the picked cell, -1 before
		// it, and 0 matches neither test below, so ranks are only renumbered.
		int type = guide.getSelectedEnd();
		long now = System.currentTimeMillis();

		int s0 = (startIndex == 0 && endIndex == 0) ? 0 : startIndex + 1;
		
		Page p0 = model.getPage(endIndex);
		Page p1 = model.getPage(startIndex);

		Performer c0 = p0.findMatching(pickedCell);
		Performer r60 = guide.getStartId() == -1 ? null : p0.searchById(guide.getStartId());
		Performer r61 = guide.getEndId() == -1 ? null : p0.searchById(guide.getEndId());
		Performer c1 = p1.findMatching(pickedCell);
		Performer r1 = p1.findMatching(referenceCell);
		
		Vector2 pa = c0.position;
		Vector2 pb = c1.position;
		
		// a missing neighbour is mirrored from the opposite one
		Vector2 pc1 = r60 == null ? c0.position.plus(c0.position.minus(r61.position).scale(2.0f)) : r60.position;
		// Example: c0 at (0,0) with only r61 at (1,0) gives pc1 (-2,0); its midpoint with pa is
		// (-1,0), one neighbour spacing away on the empty side.
		Vector2 pc2 = r61 == null ? c0.position.plus(c0.position.minus(r60.position).scale(2.0f)) : r61.position;
		
		Vector2 pc = type == 1 ? pa.midpoint(pc2) : pa.midpoint(pc1);
		if (useGuide)
			pc = guide;

		Vector2 pd = r1.position;

		// dC is the target offset reached on the last page; dD is the reference cell's offset from
		// the picked cell on the start page.
		Vector2 dC = pc.minus(pa);
		Vector2 dD = pd.minus(pb);

		for (int i = s0; i <= endIndex; i++)
		{
			float f = (endIndex - s0 == 0) ? 1.0f : (float)(i - s0) / (endIndex - s0);
			Page page = model.getPage(i);
			sequence.setIndex(i);
			sequence.sortDefault();
			Performer x0 = sequence.findMatching(pickedCell);
			Vector2 px = x0.position;
			int rank = sequence.indexOf(x0);
			// With end 1, prev is the picked cell itself; otherwise next is, so in both cases the
			// test below fires on the picked cell.
			int mark0 = (type == 1) ? rank : rank - 1;
			int mark1 = mark0 + 1;
			Performer prev = sequence.getItem(mark0);
			Performer next = sequence.getItem(mark1);
			
			short count2 = 0;
			for (Performer p : sequence)
			{
				if ((type == -1 && p == next) || (type == 1 && p == prev))
				{
					Vector2 vk = dC.scale(f);
					Vector2 vl = dD.scale(1.0f - f);
					// The new point blends the two offsets: with f 0.25, dC (4,0) and dD (0,2) it
					// lands at px plus (1,1.5).
					Vector2 pt = px.plus(vk).plus(vl);
					Performer cx = page.findMatching(referenceCell);
					cx.moveTo(pt);
					cx.setKind((byte)1);
					// An end value of 1 ranks the picked cell first and the new performer after it.
					if (type == 1)
						p.setCurrentUnchecked(now, count2++);
					cx.setCurrentUnchecked(now, count2++);
					if (type == 1)
						continue;
				}
				// Runs for every other cell, including the one the new performer was put before, so
				// ranks stay consecutive.
				p.setCurrentUnchecked(now, count2++);
			}
		}
	}
	
	private void equalizeWithGuide()
	{
		int s0 = (startIndex == 0 && endIndex == 0) ? 0 : startIndex + 1;
		
		Page page = model.getPage(endIndex);
		CellSelection fw = sequence.copy2();
		
		tableModel.setVertices(sequence);
		// The ruler gets one more entry than there are cells; removing one entry next leaves one
		// per cell.
		tableModel.arrangeCount(sequence.size() + 1);

		Performer target = sequence.findMatching(pickedCell);
		int rank = sequence.indexOf(target);
		int type = guide.isEndSelected() ? rank :  rank - 1;

		// Removes the entry after the picked cell's rank when the guide end is selected, else the
		// entry at its rank.
		rowList.remove(type + 1);
		
		HoleGroup marked = new HoleGroup(this, fw, rowList);

		// Cells on the endIndex page take the remaining row positions in selection order.
		for (int i = 0; i < rowList.size(); i++)
		{
			Performer p0 = sequence.getItem(i);
			Performer p1 = rowList.getItem(i);
			Performer p2 = page.findMatching(p0);
			p2.moveTo(p1.position);
		}
		for (int i = s0; i < endIndex; i++)
		{
			float f = (endIndex - s0 == 0) ? 1.0f : (float)(i - s0) / (endIndex - s0);
			Page page2 = model.getPage(i);
			marked.applyScale(page2, f);
			marked.markAll(page2);
		}
		// After the spacing is set, layoutPerformers(false) places the reference cell beside the
		// picked cell across the span.
		layoutPerformers(false);
	}
	
	private void extendForward()
	{
		CellSelection fw = sequence.copy2();
		rowList.reloadAll();
		Performer pick = rowList.findMatching(pickedCell);
		int pivot = rowList.indexOf(pick);
		Performer p0, p1;
		int last = rowList.size() - 1;
		p0 = rowList.getItem(last);
		p1 = rowList.getItem(last - 1);
		// The spacing of the last two rows is used to push the last performer one slot further
		// out.
		Vector2 d = p0.position.minus(p1.position);
		Performer cp = null;
		Performer q = null;
		
		for (int i = 0; i < rowList.size(); i++)
		{
			q = rowList.getItem(i);
			// pickedCell must be in rowList: cp is only set once i reaches the pivot. Example:
			// rows 0, 10, 20, 30 with pivot 1 end as 0, 20, 30, 40.
			if (i == pivot)
				cp = q;
			else if (i > pivot)
			{
				cp.moveTo(q.position);
				cp = q;
			}
		}

		q.moveTo(q.position.plus(d));

		HoleGroup marked = new HoleGroup(this, fw, rowList);
		int s0 = (startIndex == 0 && endIndex == 0) ? 0 : startIndex + 1;
		for (int i = s0; i <= endIndex; i++)
		{
			float f = (endIndex - s0 == 0) ? 1.0f : (float)(i - s0) / (endIndex - s0);
			Page page = model.getPage(i);
			marked.applyScale(page, f);
			marked.markAll(page);
		}
		layoutPerformers(true);
	}
	
	private void extendBackward()
	{
		CellSelection fw = sequence.copy2();
		rowList.reloadAll();
		Performer pick = rowList.findMatching(pickedCell);

		int pivot = rowList.indexOf(pick);
		Performer p0, p1;
		p0 = rowList.getItem(0);
		p1 = rowList.getItem(1);
		// Mirror of extendForward: the first two rows give the spacing, and items from the pivot
		// down shift one slot toward the start.
		Vector2 d = p0.position.minus(p1.position);

		Performer cp = null;
		Performer q = null;
		
		for (int i = rowList.size() - 1; i >= 0; i--)
		{
			q = rowList.getItem(i);
			if (i == pivot)
				cp = q;
			else if (i < pivot)
			{
				cp.moveTo(q.position);
				cp = q;
			}
		}

		q.moveTo( q.position.plus(d) );

		HoleGroup marked = new HoleGroup(this, fw, rowList);
		int s0 = (startIndex == 0 && endIndex == 0) ? 0 : startIndex + 1;
		for (int i = s0; i <= endIndex; i++)
		{
			float f = (endIndex - s0 == 0) ? 1.0f : (float)(i - s0) / (endIndex - s0);
			Page page = model.getPage(i);
			marked.applyScale(page, f);
			// Here only the endIndex page is marked; the earlier pages are only scaled.
			if (i == endIndex)
				marked.markAll(page);
		}
		layoutPerformers(true);
	}
	
	private void applySpliceOutEdit( EditMode which )
	{
		// The unchanged page is copied before any rewrite, so adjustContinuity can compare the
		// result against it.
		Page undo = model.copyPage(endIndex);
		sequence.setIndex(endIndex);
		sequence.sortDefault();

		if (which == EditMode.JamOrHole)
			applyJam();
		else if (which == EditMode.Equalize)
			equalizeRows();
		else if (which == EditMode.Collapse)
		{
			if (guide.isEndSelected())
				collapseBackward();
			else collapseForward();
		}

		editor.getRangeWorker().adjustContinuity(sequence, undo, endIndex, bridgeIndex);
		// Only after the rewrite and the continuity adjustment is the page moved and the next pick
		// prepared.
		model.movePage(endIndex, 1);
		resetPickState();
	}

	private void applySpliceInEdit( EditMode which )
	{
		Page undo = model.copyPage(endIndex);
		sequence.setIndex(endIndex);
		sequence.sortDefault();

		if (which == EditMode.JamOrHole)
			layoutPerformers(false);
		else if (which == EditMode.Equalize)
			equalizeWithGuide();
		else if (which == EditMode.ExtendGuideEnd)
		{
			// The two extend options choose opposite directions for the same selected guide end.
			if (!guide.isEndSelected())
				extendForward();
			else extendBackward();
		}
		else if (which == EditMode.ExtendPerformerEnd)
		{
			if (guide.isEndSelected())
				extendForward();
			else extendBackward();
		}

		editor.getRangeWorker().adjustContinuity(sequence, undo, endIndex, bridgeIndex);
		model.movePage(endIndex, 1);
		resetPickState();
	}

	private void resetPickState()
	{
		pickState = RewriteStep.PickGuide;
		selectionModel.setShowBoundaries(true);

		sequence.clear();
		sequence.setAllActive(true);
		sequence.setIndex(endIndex);

		// Splice-in drops the pick and removes the guide and marker; the user must pick a
		// performer again from PickGuide.
		if (isMode(SpliceMode.SpliceInPerformer))
		{
			sequence.sortDefault();
			pickedCell = null;
			selectionModel.removeItem(guide);
			selectionModel.removeItem(performerLine);
			controls.setSpliceAllowed(false);
			controls.setCurrentTarget(false, pickedCell);
		}

		if (isMode(SpliceMode.SpliceOutPerformer))
		{
			Page page = model.getPage(endIndex);
			rowList.selectGroup(page);
			// Splice-out picks the marker's own cell on endIndex and goes straight to PickSpacing
			// with equalize selected.
			pickedCell = page.findMatching(markerCell);

			trackModel.selectSameRow(markerCell);
			sequence.sortDefault();
			
			// The presence checks keep the guide and marker from being added twice across resets.
			if (selectionModel.indexOf(performerLine) == -1)
				selectionModel.add(performerLine);
			if (selectionModel.indexOf(guide) == -1)
				selectionModel.add(guide);
			
			guide.clearSelection();
			controls.setSpliceAllowed(true);
			controls.selectEqualize();
			pickState = RewriteStep.PickSpacing;
		}

		updateGuideAnchors();
		controls.refreshControls();
		model.fireModeChanged();
	}

	private void beginPerformerSplice()
	{
		if (spliceMode == SpliceMode.SpliceInPerformer)
		{
			Performer cn = rowList.searchById(pickedCell.getId());
			// A picked performer in the reference cell's current shape is refused with a message,
			// and the pick state stays as it was.
			if (cn.isCurrentShape(referenceCell.getCurrentShape()))
			{
				MessageDialog.showInfoDefault(LocalizedStrings.getString("DrillRewritePanel.46")); //$NON-NLS-1$
				return;
			}
			else pickedCell = cn;
		}
		else pickedCell = referenceCell;
		
		if (selectionModel.indexOf(guide) == -1)
			selectionModel.add(guide);

		selectionModel.setShowBoundaries(true);
		
		rowList.selectGroupAt(endIndex);
		rowList.setFlagsPartial(false, false);
		
		sequence.clear();
		sequence.setAllActive(true);
		sequence.setIndex(endIndex);
		trackModel.selectSameRow(pickedCell);
		sequence.sortDefault();

		tableModel.setVisible(false);
		
		// The guide layer must see the new selection before the state moves to PickSpacing and the
		// guide anchors are recomputed.
		model.getGuideLayer().updateSelection(endIndex, startIndex, tabLayer, sequence);
		pickState = RewriteStep.PickSpacing;
		controls.setSpliceAllowed(true);
		controls.setCurrentTarget(false, pickedCell);
		guide.clearSelection();
		updateGuideAnchors();
	}

	public void stepBackward()
	{
		// The transport is only set by startEditing, so these seeks need editing to have started.
		transport.seekBy(-1, true);
	}

	public void seekPrevious()
	{
		transport.seekTo(endIndex - 1, startIndex);
	}

	public void stepForward()
	{
		transport.seekBy(1, true);
	}

	public void seekNext()
	{
		transport.seekTo(endIndex + 1, startIndex);
	}

	public void setSpliceMode( SpliceMode mode )
	{
		if (spliceMode == mode)
			return;
		
		spliceMode = mode;
		resetPickState();
	}

	public void stopPlayback()
	{
		editor.getAnimationController().stop();
		refreshEditState();
	}

	public void refreshEditState()
	{
		resetDisplay();
		
		// Re-enters whichever pick step was current, so the display and the handles match the
		// restored pages.
		if (pickState == RewriteStep.PickGuide)
			resetPickState();
		else if (pickState == RewriteStep.PickSpacing)
			beginPerformerSplice();
	}
	
	/**
	 * Takes back the last applied rewrite and picks up the splice again on the current page.
	 */
	public void undoStep()
	{
		model.undo();
		refreshEditState();
	}

	public void resetEditing()
	{
		resetPickState();
	}

	public void startEditing()
	{
		transport = editor.getModel().getPlanView();
		controls = editor.getModel().getInspector();
		
		resetDisplay();
		
		// resetDisplay runs first, so the reference cell is the first item of the endIndex page in
		// default order; markerCell is a separate Performer built from it.
		referenceCell = sequence.getItem(0);
		markerCell = new Performer(referenceCell);
		performerLine.moveToLocation(referenceCell.position.plus(new Vector2(0, 10)));
		
		startTime = System.currentTimeMillis();
		controls.clearSelection();
		active = true;
	}

	public void endEditing()
	{
		spliceMode = SpliceMode.None;
		referenceCell = null;
		pickedCell = null;

		active = false;
	}

	public void commitEdit( EditMode option )
	{
		// The span label is a localized whole-range text when both indices are 0, otherwise for
		// example "3-7".
		String where = ((endIndex == 0) && (startIndex == 0)) ? LocalizedStrings.getString("DrillRewritePanel.47") : startIndex + "-" + endIndex; //$NON-NLS-1$ //$NON-NLS-2$
		String desc = controls.buildDescription(where);

		editor.getStatusPanel().setStatus(desc);
		SpliceMode ov = spliceMode;
		// Each apply path below sets the state the next pick resumes from; with no mode the edit
		// ends Finished.
		pickState = RewriteStep.Finished;
		
		if (isMode(SpliceMode.SpliceInPerformer))
			applySpliceInEdit(option);
		
		ov = spliceMode;
		// applySpliceInEdit leaves spliceMode unchanged, so at most one of the two applies runs.
		if (isMode(SpliceMode.SpliceOutPerformer))
			applySpliceOutEdit(option);
		
		// The pending snapshot is committed only after the rewrite, so one undo takes back the
		// whole edit.
		statusBar.commitPendingSnapshot(false);
		
		model.markDirty();
		controls.refreshControls();
	}

}
