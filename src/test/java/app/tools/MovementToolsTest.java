package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import analysis.grid.PlotModel;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.geom.Vector2;
import app.tool.ToolButton;
import render3d.TestApp;

/**
 * The movement tools from the palette on a pointer selection of shape two (performers 4-6 of a
 * row on every page, ranked 6-4 so their shape order is not their id order) over the counts 0
 * to 2: their handles, their panel's commands, the finish and Edit > Undo.
 */
class MovementToolsTest {
	private static MainController app;

	@BeforeEach
	void row() throws Exception {
		app = TestApp.app();
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			for (int pg = 0; pg < d.getPageCount(); pg++)
				for (Performer p : d.getPage(pg))
					p.setCurrentRank(d.getPage(pg), (short) (10 - p.getId()));
		});
	}

	private static Component canvas() {
		return app.getModel().getScrollView().getCanvas();
	}

	/**
	 * The counts 0 to 2, a pointer box around performers 4 and 5 (their whole shape; the box
	 * reaches a page where they stand 8 units lower), the tool pressed.
	 */
	private static ToolButton start(String name) {
		return start(name, 2);
	}

	/** The same from count 0 to the given count (0: the range the program starts with). */
	private static ToolButton start(String name, int end) {
		// Every tool hears the range, as the timeline's markers send it.
		for (Object o : app.getModel().getToolBar().getTools()) {
			app.track.TrackEvent range = new app.track.TrackEvent(o);
			range.setCounts(end, 0, 1);
			((ToolButton) o).applyRange(range);
		}
		// A pointer still running from before is ended first, so it starts on the page as it is.
		ToolButton pointer = TestApp.use("PointerTool");
		pointer.deselect();
		TestApp.use("PointerTool");
		TestApp.drag(canvas(), 240, 80, 320, 210, 1);
		return TestApp.use(name);
	}

	/** Performers 4-6 of the given count eight units lower: the end shape differs from the start. */
	private static void lowerTheEndSet(int count) {
		Page end = app.getHost().getDocument().getPage(count);
		for (long id = 4; id <= 6; id++)
			end.findById(id).moveTo(end.findById(id).position.plus(new Vector2(0, 8)));
	}

	/** Runs the task answering each Reset's page-delete dialog OK; the dialogs asked go into the set. */
	private static void answeringResetsOk(java.util.Set<java.awt.Window> asked, Runnable task) throws Exception {
		TestApp.answering(w -> {
			if (w instanceof app.core.ShapeDeleterDialog && asked.add(w)) ((javax.swing.AbstractButton) TestApp.field(w, "okButton")).doClick();
		}, task);
	}

	/** The panel's Accept, as the user finishes the tool. */
	private static void accept() {
		TestApp.button((java.awt.Container) app.getModel().getToolView().getCenterPanel(), "Accept").doClick();
	}

	private static Point at(int page, long id) {
		return app.getHost().getViewport().toPixelCoords(app.getHost().getDocument().getPage(page).findById(id).position);
	}

	private static float off(int page, long id, int x, int y) {
		PlotModel plot = app.getHost().getViewport();
		return app.getHost().getDocument().getPage(page).findById(id).position.distanceTo(plot.toPlotCoords(new Point(x, y)));
	}

	@Test
	void pushStartsWithEachHandleOnItsOwnPerformer() throws Exception {
		float[] moved = new float[3];
		int[] path = new int[2];
		TestApp.onEdt(() -> {
			// The end shape differs, so Push starts as a compound move (a handle per performer).
			lowerTheEndSet(2);
			Page end = app.getHost().getDocument().getPage(2);
			Vector2[] before = new Vector2[3];
			for (int i = 0; i < 3; i++)
				before[i] = new Vector2(end.findById(4 + i).position);
			ToolButton push = start("PushTool");
			// Performer 5's path down to its lowered end spot is drawn (gray).
			path[0] = TestApp.painted(300, 148);
			moved[0] = push.isSelected() ? 0 : 100;
			for (int i = 0; i < 3; i++)
				moved[i] += before[i].distanceTo(end.findById(4 + i).position);
			// While the drill plays with Preview bridges off, the path is hidden.
			app.getSessionState().setDisplayBoolean("PreviewBridges", false);
			app.getModel().getPlanView().setSheetState(1); // TrackEvent.ALTERNATE_MODE
			path[1] = TestApp.painted(300, 148);
			app.getModel().getPlanView().setSheetState(0);
			app.getSessionState().setDisplayBoolean("PreviewBridges", true);
			push.deselect();
		});
		// Each stays where it was (handles swapped, two would trade places; snapped, each would shift).
		for (float m : moved)
			assertTrue(m < 0.01f, "moved " + java.util.Arrays.toString(moved));
		assertEquals(0x808080, path[0]);
		assertTrue(path[1] != 0x808080, "hidden while playing");
	}

	@Test
	void rotateTurnsTheShapeByTheDragOfAPerformersHandleOverTheCounts() throws Exception {
		float[] off = new float[3];
		int[] drawn = new int[1];
		TestApp.onEdt(() -> {
			ToolButton rotate = start("RotateTool");
			// The performers' handles are drawn (red boxes).
			java.awt.Rectangle r = app.getHost().getHandleLayer().itemAt(0).getBounds();
			drawn[0] = TestApp.painted(r.x, r.y);
			// Performer 6 (340,100) is dragged a quarter turn about the centre (300,100), in steps.
			TestApp.drag(canvas(), 340, 100, 300, 140, 4);
			accept();
			off[0] = off(2, 6, 300, 140);
			off[1] = off(2, 4, 300, 60);
			// The count between turns by half the angle.
			off[2] = off(1, 6, 328, 128);
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 0.5f);
		assertEquals(0f, off[1], 0.5f);
		assertEquals(0f, off[2], 0.5f);
		assertEquals(0xff0000, drawn[0]);
	}

	/** The drill played and stopped before Accept: the shape still turns the dragged quarter once. */
	@Test
	void rotatesTurnPlayedBeforeAcceptIsLaidOnce() throws Exception {
		float[] off = new float[1];
		TestApp.onEdt(() -> {
			start("RotateTool");
			TestApp.drag(canvas(), 340, 100, 300, 140, 4);
			app.getModel().getPlanView().setSheetState(1); // TrackEvent.ALTERNATE_MODE
			app.getModel().getPlanView().setSheetState(0);
			accept();
			off[0] = off(2, 6, 300, 140);
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 0.5f);
	}

	@Test
	void ftlsClickMovesTheLeadersEndAndRevertPutsTheEndPageBack() throws Exception {
		float[] off = new float[3];
		int[] undo = new int[2];
		TestApp.onEdt(() -> {
			ToolButton ftl = start("FTLTool");
			undo[0] = app.getEditSession().getUndoStack().size();
			TestApp.click(canvas(), 300, 300);
			// The leader (performer 6, first in its shape) ends at the clicked path point.
			off[0] = off(2, 6, 300, 300);
			app.getModel().getToolView().logEvent("Revert");
			off[1] = off(2, 6, 340, 100);
			off[2] = off(2, 4, 260, 100);
			accept();
			undo[1] = app.getEditSession().getUndoStack().size();
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 0.5f);
		assertEquals(0f, off[1], 0.5f);
		assertEquals(0f, off[2], 0.5f);
		assertEquals(undo[0] + 1, undo[1]);
	}

	/** A leader's path shorter than the row: the followers not yet on it move up the row's line. */
	/** Follow the Leader's Stride field: the leader's steps to 5 yards over the counts, whatever the drill's interval. */
	@Test
	void ftlsStrideIsTheLeadersStepsToFiveOverTheCounts() throws Exception {
		float[] s = new float[2];
		TestApp.onEdt(() -> {
			ToolButton ftl = start("FTLTool");
			TestApp.click(canvas(), 340, 115);
			Drill d = app.getHost().getDocument();
			s[0] = ((app.dallebex.FollowTheLeaderToolPanel) TestApp.field(ftl, "ftlOptions")).getAngleValue();
			s[1] = 5f * 2 / d.getPage(2).findById(6).position.distanceTo(d.getPage(0).findById(6).position);
			ftl.deselect();
		});
		assertEquals(s[1], s[0], 0.01f);
	}

	@Test
	void ftlsFollowersBehindAShortPathMoveAlongTheRow() throws Exception {
		float[] off = new float[2];
		TestApp.onEdt(() -> {
			start("FTLTool");
			TestApp.click(canvas(), 340, 140);
			accept();
			off[0] = off(2, 5, 340, 100);
			off[1] = off(2, 4, 300, 100);
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 1.5f);
		assertEquals(0f, off[1], 1.5f);
	}

	@Test
	void pushsEditIsCarriedOnPastItsEndAndUndoRedoGiveThePagesBack() throws Exception {
		float[] off = new float[4];
		TestApp.onEdt(() -> {
			start("PushTool");
			Point h = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(0));
			TestApp.drag(canvas(), h.x, h.y, h.x, h.y + 100, 5);
			accept();
			Point dragged = at(2, 5);
			// The end count is set like every tool's: the count after it (no set) holds the push.
			off[2] = off(3, 5, dragged.x, dragged.y);
			// Edit > Undo selects Push again; the Redo's restore must not let it lay its handles over the pages.
			TestApp.menuItem("Undo").doClick();
			off[0] = off(2, 5, 300, 100);
			off[3] = off(3, 5, 300, 100);
			TestApp.menuItem("Redo").doClick();
			off[1] = off(2, 5, dragged.x, dragged.y);
			TestApp.use("PointerTool");
		});
		for (float o : off)
			assertEquals(0f, o, 1.5f, java.util.Arrays.toString(off));
	}

	@Test
	void resizeSpreadsTheShapeWithItsCornerAndUndoPutsItBack() throws Exception {
		int[][] x = new int[3][];
		TestApp.onEdt(() -> {
			ToolButton resize = start("ResizeTool");
			// The bottom-right corner (handle 2) dragged 40 px out in steps: the box grows about its centre.
			Point corner = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(2));
			TestApp.drag(canvas(), corner.x, corner.y, corner.x + 40, corner.y, 4);
			accept();
			for (int pg = 0; pg < 2; pg++)
				x[pg] = new int[] { at(2 - pg, 4).x, at(2 - pg, 6).x };
			TestApp.menuItem("Undo").doClick();
			x[2] = new int[] { at(2, 4).x, at(2, 6).x };
			TestApp.use("PointerTool");
		});
		// 80 px wide before: about 40 px (the grid's snap) more each side at the end count, half that
		// at the count between, the centre (300) kept; back to 80 after the undo.
		int wide = x[0][1] - x[0][0];
		assertEquals(160f, wide, 8f);
		assertEquals(600, x[0][0] + x[0][1], 2);
		assertEquals((80 + wide) / 2f, x[1][1] - x[1][0], 2f);
		assertEquals(80, x[2][1] - x[2][0], 1);
	}

	/** Resize's Edit > Undo entry names the tool as its panel does, not by its internal name. */
	@Test
	void resizesUndoEntryIsNamedResize() throws Exception {
		String[] text = new String[1];
		TestApp.onEdt(() -> {
			start("ResizeTool");
			accept();
			text[0] = TestApp.menuItem("Undo").getText();
			TestApp.use("PointerTool");
		});
		assertTrue(text[0].startsWith("Undo Start Resize page"), text[0]);
	}

	/** Shift All ended by a range change rolls back and closes its edit: a typed sheet cell then makes its own entry. */
	@Test
	void aShiftAllEndedByARangeChangeLeavesTheSheetItsOwnEntry() throws Exception {
		String[] label = new String[1];
		TestApp.onEdt(() -> {
			// A set at count 2 gives the sheet a row.
			app.getHost().getDocument().getStepList().addTab(2, 0);
			app.getHost().getDocument().notifyChanged();
			TestApp.menuItem("ShiftAll").doClick();
			ToolButton shift = app.getModel().getToolBar().getSelectedTool();
			app.track.TrackEvent range = new app.track.TrackEvent(shift);
			range.setCounts(2, 0, 1);
			shift.applyRange(range);
			TestApp.find(app.getModel().getMideTor(), javax.swing.JTable.class).setValueAt("12", 0, 5);
			label[0] = app.getEditSession().getUndoStack().lastElement().getLabel();
		});
		assertEquals("Edit Production Sheet", label[0]);
	}

	@Test
	void pushAtTheRangeTheProgramStartsWithMovesThePageByTheDrag() throws Exception {
		float[] off = new float[2];
		TestApp.onEdt(() -> {
			// Counts 0 to 0: the target stays in place, so Push starts as a plain move of page 0.
			start("PushTool", 0);
			Point h = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(0));
			TestApp.drag(canvas(), h.x, h.y, h.x, h.y + 100, 5);
			accept();
			off[0] = off(0, 5, 300, 200);
			TestApp.menuItem("Undo").doClick();
			off[1] = off(0, 5, 300, 100);
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 1.5f);
		assertEquals(0f, off[1], 0.5f);
	}

	/** Push's handle of a performer missing from the start page drags him like the others. */
	@Test
	void pushsHandleOfAPerformerNotOnTheStartPageDragsHim() throws Exception {
		float[] off = new float[1];
		TestApp.onEdt(() -> {
			Page first = app.getHost().getDocument().getPage(0);
			first.remove(first.findById(5));
			start("PushTool");
			Point h = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(1));
			TestApp.drag(canvas(), h.x, h.y, h.x, h.y + 100, 5);
			accept();
			off[0] = off(2, 5, h.x, h.y + 100);
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 1.5f);
	}

	/** Push's Compound move at the counts 0 to 0 keeps the selection its handles stand for. */
	@Test
	void pushsCompoundMoveKeepsTheSelectionItsHandlesDrag() throws Exception {
		float[] off = new float[1];
		TestApp.onEdt(() -> {
			start("PushTool", 0);
			TestApp.button((java.awt.Container) app.getModel().getToolView().getCenterPanel(), "Compound move").doClick();
			Point h = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(0));
			TestApp.drag(canvas(), h.x, h.y, h.x, h.y + 100, 5);
			accept();
			off[0] = off(0, 5, 300, 200);
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 1.5f);
	}

	@Test
	void tracksTwoClickPathMovesTheShapeAlongItOverTheCounts() throws Exception {
		float[] off = new float[4];
		TestApp.onEdt(() -> {
			start("TrackTool");
			TestApp.click(canvas(), 300, 300);
			TestApp.click(canvas(), 400, 300);
			// The path's marker is drawn (the handle layer draws it red).
			java.awt.Rectangle r = app.getHost().getHandleLayer().itemAt(0).getBounds();
			off[3] = TestApp.painted(r.x, r.y);
			accept();
			// The start shape goes the path's 100 px: all of it at the end count, half at the count
			// between; the counts after the end (no set follows) keep the end spot.
			off[0] = off(2, 5, 400, 100);
			off[1] = off(1, 5, 350, 100);
			off[3] = off[3] == 0xff0000 ? off(3, 5, 400, 100) : 99;
			TestApp.menuItem("Undo").doClick();
			off[2] = off(2, 5, 300, 100);
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 1.5f);
		assertEquals(0f, off[1], 1.5f);
		assertEquals(0f, off[2], 0.5f);
		assertEquals(0f, off[3], 1.5f);
	}

	@Test
	void tracksPathHandlesHideWhileTheDrillPlaysAndStayDraggable() throws Exception {
		int[] seen = new int[2];
		TestApp.onEdt(() -> {
			start("TrackTool");
			TestApp.click(canvas(), 300, 300);
			TestApp.click(canvas(), 400, 300);
			java.awt.Rectangle r = app.getHost().getHandleLayer().itemAt(0).getBounds();
			app.getModel().getPlanView().setSheetState(1); // TrackEvent.ALTERNATE_MODE
			seen[0] = TestApp.painted(r.x, r.y);
			app.getModel().getPlanView().setSheetState(0);
			TestApp.drag(canvas(), 400, 300, 400, 340, 3);
			seen[1] = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(1)).y;
			TestApp.use("PointerTool");
		});
		assertTrue(seen[0] != 0xff0000, "hidden while playing");
		assertEquals(340, seen[1], 2, "dragged after playing");
	}

	/** The drill played and stopped before Accept: the shape still goes the path's 100 px once. */
	@Test
	void tracksPathPlayedBeforeAcceptMovesTheShapeOnce() throws Exception {
		float[] off = new float[1];
		TestApp.onEdt(() -> {
			start("TrackTool");
			TestApp.click(canvas(), 300, 300);
			TestApp.click(canvas(), 400, 300);
			app.getModel().getPlanView().setSheetState(1); // TrackEvent.ALTERNATE_MODE
			app.getModel().getPlanView().setSheetState(0);
			accept();
			off[0] = off(2, 5, 400, 100);
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 1.5f);
	}

	@Test
	void morphsHandleDragMovesThatPerformersEndSpot() throws Exception {
		float[] off = new float[4];
		TestApp.onEdt(() -> {
			start("MorphTool");
			// Straight paths (a curved one turns about the shape's centre), the handles draggable.
			java.awt.Container panel = (java.awt.Container) app.getModel().getToolView().getCenterPanel();
			if (TestApp.button(panel, "Curved path").isSelected()) TestApp.button(panel, "Curved path").doClick();
			if (!TestApp.button(panel, "Move handles").isSelected()) TestApp.button(panel, "Move handles").doClick();
			TestApp.drag(canvas(), 300, 100, 300, 200, 5);
			accept();
			off[0] = off(2, 5, 300, 200);
			off[1] = off(2, 4, 260, 100);
			off[2] = off(1, 5, 300, 150);
			// The count after the end keeps the new end spot.
			off[3] = off(3, 5, 300, 200);
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 1.5f);
		assertEquals(0f, off[1], 0.5f);
		assertEquals(0f, off[2], 1.5f);
		assertEquals(0f, off[3], 1.5f);
	}

	@Test
	void morphWithItsBridgesOffStillSetsItsEndSpotOnTheCountsAfter() throws Exception {
		float[] off = new float[3];
		TestApp.onEdt(() -> {
			start("MorphTool");
			java.awt.Container panel = (java.awt.Container) app.getModel().getToolView().getCenterPanel();
			if (TestApp.button(panel, "Show bridges").isSelected()) TestApp.button(panel, "Show bridges").doClick();
			if (!TestApp.button(panel, "Move handles").isSelected()) TestApp.button(panel, "Move handles").doClick();
			TestApp.drag(canvas(), 300, 100, 300, 200, 5);
			accept();
			app.getSessionState().setControlPanelBoolean("AllTools", "ShowBridges", true);
			off[0] = off(2, 5, 300, 200);
			// Without bridges the count between is not written; the count after the end follows it.
			off[1] = off(1, 5, 300, 100);
			off[2] = off(3, 5, 300, 200);
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 1.5f, java.util.Arrays.toString(off));
		assertEquals(0f, off[1], 0.5f, java.util.Arrays.toString(off));
		assertEquals(0f, off[2], 1.5f, java.util.Arrays.toString(off));
	}

	@Test
	void morphsLockAxisPressLaysTheCountsBetweenOutAgain() throws Exception {
		float[] y = new float[2];
		TestApp.onEdt(() -> {
			start("MorphTool");
			app.dallebex.MorphToolPanel panel = TestApp.find(app.getModel().getToolView(), app.dallebex.MorphToolPanel.class);
			((javax.swing.AbstractButton) TestApp.field(panel, "lockSpacingCheckBox")).doClick();
			y[0] = app.getHost().getDocument().getPage(1).findById(4).position.y;
			// A press on the vertical lock (the chooser's label comes first): the spacing runs down the field.
			Component vert = TestApp.find(panel, app.ui.IntervalLockPanel.class).getComponent(1);
			vert.dispatchEvent(new java.awt.event.MouseEvent(vert, java.awt.event.MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
			y[1] = app.getHost().getDocument().getPage(1).findById(4).position.y;
			TestApp.use("PointerTool");
		});
		assertTrue(Math.abs(y[1] - y[0]) > 0.1f, "moved " + (y[1] - y[0]));
	}

	@Test
	void aRangeMarkedAfterTheMarkersCrossedStillRunsForwardForTheTools() throws Exception {
		int[][] got = new int[2][];
		app.track.TrackContainer track = app.getModel().getPlanView();
		// Counts 2 back to 1 cross the markers; their slide then swaps the markers' roles.
		TestApp.onEdt(() -> { track.selectRange(2, 1); got[0] = range(); });
		Thread.sleep(1500);
		// A sheet row then marks counts 1 to 2: the tools run from 1 forward to 2.
		TestApp.onEdt(() -> { track.selectRange(1, 2); got[1] = range(); });
		assertEquals("1 2", got[0][0] + " " + got[0][1]);
		assertEquals("1 2", got[1][0] + " " + got[1][1]);
	}

	/** Push's start and end counts as the timeline last sent them (its step is the forward 1). */
	private static int[] range() {
		for (Object o : app.getModel().getToolBar().getTools())
			if (((ToolButton) o).getToolName().equals("PushTool"))
				return new int[] { ((ToolButton) o).getStartIndex(), ((ToolButton) o).getEndIndex() };
		return null;
	}

	/**
	 * Fixed Float (the shape stays in place): a path point dragged bends the path the counts are
	 * laid on: performer 4 goes 40 px along it from the float marker's performer (5), which stays;
	 * Accept keeps it, Edit > Undo undoes it.
	 */
	@Test
	void aDraggedFixedFloatPathPointBendsTheCountsUntilEditUndo() throws Exception {
		Point[] p = new Point[4];
		int[] drawn = new int[1];
		TestApp.onEdt(() -> {
			start("FixedFloatTool");
			// Performer 4's path point, at 260,100, is drawn (a red box) and dragged 40 px down.
			drawn[0] = TestApp.painted(256, 96);
			TestApp.drag(canvas(), 260, 100, 260, 140, 4);
			accept();
			p[0] = at(1, 4);
			p[1] = at(1, 5);
			TestApp.menuItem("Undo").doClick();
			p[2] = at(1, 4);
			p[3] = at(2, 4);
		});
		assertEquals(new Point(300, 100), p[1]);
		assertEquals(40.0, p[0].distance(p[1]), 1.5);
		assertTrue(p[0].y > 120, "performer 4 at " + p[0]);
		assertEquals(new Point(260, 100), p[2]);
		assertEquals(new Point(260, 100), p[3]);
		assertEquals(0xff0000, drawn[0]);
	}

	/** The panel's Revert puts every count of the range back, not the end count alone. */
	@Test
	void aFixedFloatRevertedPutsTheBentCountsBack() throws Exception {
		Point[] p = new Point[1];
		TestApp.onEdt(() -> {
			start("FixedFloatTool");
			TestApp.drag(canvas(), 260, 100, 260, 140, 4);
			app.getModel().getToolView().logEvent("Revert");
			accept();
			p[0] = at(1, 4);
			TestApp.use("PointerTool");
		});
		assertEquals(new Point(260, 100), p[0]);
	}

	/**
	 * Resize's corners are drawn on the stage, and its Bridges switched off and on again keep the
	 * four corners first and live, with one bridge per performer of the shape.
	 */
	@Test
	void resizesCornersAreDrawnAndStayLiveWhenItsBridgesAreSwitched() throws Exception {
		int[] seen = new int[3];
		TestApp.onEdt(() -> {
			start("ResizeTool");
			model2.ElementList handles = app.getHost().getHandleLayer();
			java.awt.Rectangle r = handles.itemAt(0).getBounds();
			seen[0] = TestApp.painted(r.x, r.y);
			javax.swing.AbstractButton bridges = TestApp.button((java.awt.Container) app.getModel().getToolView().getCenterPanel(), "Bridges");
			bridges.doClick();
			bridges.doClick();
			seen[1] = handles.size();
			seen[2] = handles.itemAt(2).isActive() ? 1 : 0;
			TestApp.use("PointerTool");
		});
		assertEquals(0xff0000, seen[0]);
		assertEquals(4 + 3, seen[1]);
		assertEquals(1, seen[2]);
	}

	/** Follow the Leader started on the shape: the status box counts the selected performers once. */
	@Test
	void theStatusCountsTheShapeOnceWhileFollowTheLeaderStarts() throws Exception {
		String[] seen = new String[2];
		TestApp.onEdt(() -> {
			start("FTLTool");
			seen[0] = app.getHost().getLabelLayer().current.size() + " selected,";
			for (java.awt.Window w : java.awt.Window.getWindows())
				for (javax.swing.JLabel l : TestApp.all(w, javax.swing.JLabel.class))
					if (String.valueOf(l.getText()).contains(" selected,"))
						seen[1] = l.getText();
			TestApp.use("PointerTool");
		});
		// Saving the backup told its listeners it was empty; one refilled it during the save.
		assertTrue(seen[1].startsWith(seen[0]), seen[1]);
	}

	/** While the plan view is in its alternate (playback) mode Resize keeps only its four corners live. */
	@Test
	void resizeKeepsItsFourCornersLiveWhileFlagged() throws Exception {
		boolean[] seen = new boolean[3];
		TestApp.onEdt(() -> {
			start("ResizeTool");
			model2.ElementList handles = app.getHost().getHandleLayer();
			app.getModel().getPlanView().setSheetState(1); // TrackEvent.ALTERNATE_MODE
			seen[0] = handles.itemAt(3).isActive();
			seen[1] = !handles.itemAt(4).isActive();
			app.getModel().getPlanView().setSheetState(0); // STANDARD_MODE
			seen[2] = handles.itemAt(4).isActive();
			TestApp.use("PointerTool");
		});
		assertTrue(seen[0]);
		assertTrue(seen[1]);
		assertTrue(seen[2]);
	}

	/**
	 * Stagger with Start 1 and Duration 2 over the counts 10 to 14 (the end page 8 units lower):
	 * each performer sets off a count after the one before and takes two counts to arrive.
	 */
	@Test
	void staggerStartsEachPerformerACountAfterTheLastFromTheRangesStart() throws Exception {
		Point[] p = new Point[3], undone = new Point[2];
		int[] path = new int[1];
		TestApp.onEdt(() -> {
			lowerTheEndSet(14);
			for (Object o : app.getModel().getToolBar().getTools()) {
				app.track.TrackEvent range = new app.track.TrackEvent(o);
				range.setCounts(14, 10, 1);
				((ToolButton) o).applyRange(range);
			}
			TestApp.use("PointerTool");
			TestApp.drag(canvas(), 240, 80, 320, 210, 1);
			Object panel = TestApp.field(TestApp.use("StaggerTool"), "settings");
			// Performer 5's path down to its lowered end spot is drawn (gray).
			path[0] = TestApp.painted(300, 148);
			for (String[] f : new String[][] { { "stepOffField", "1" }, { "durationField", "2" } }) {
				javax.swing.JTextField t = (javax.swing.JTextField) TestApp.field(panel, f[0]);
				t.setText(f[1]);
				for (java.awt.event.KeyListener l : t.getKeyListeners())
					l.keyReleased(new java.awt.event.KeyEvent(t, java.awt.event.KeyEvent.KEY_RELEASED, 0L, 0, 0, f[1].charAt(0)));
			}
			// Revert before Accept: Edit > Undo still gives the counts back, and Redo the stagger.
			app.getModel().getToolView().logEvent("Revert");
			accept();
			for (int i = 0; i < 3; i++)
				p[i] = at(12, 4 + i);
			TestApp.menuItem("Undo").doClick();
			undone[0] = at(12, 5);
			TestApp.menuItem("Redo").doClick();
			undone[1] = at(12, 5);
			TestApp.use("PointerTool");
		});
		// Count 12: performer 4 has arrived, 5 is half-way, 6 has not set off.
		assertEquals(new Point(260, 197), p[0]);
		assertEquals(148, p[1].y, 1);
		assertEquals(new Point(340, 100), p[2]);
		assertEquals(new Point(300, 100), undone[0]);
		assertEquals(p[1], undone[1]);
		assertEquals(0x808080, path[0]);
	}

	/**
	 * Counts 0 to 4 where another tool already moved the leader (6) and 5 down the counts, 4 left
	 * in place: Follow the Leader to a point 200 px below the start steps the leader evenly.
	 */
	@Test
	void ftlsLeaderStepsEvenlyWhenTheCountsBetweenAlreadyMove() throws Exception {
		int[] y = new int[3];
		TestApp.onEdt(() -> {
			for (int pg = 1; pg <= 4; pg++)
				for (long id = 5; id <= 6; id++) {
					Performer p = app.getHost().getDocument().getPage(pg).findById(id);
					p.moveTo(p.position.plus(new Vector2(0, 2 * pg)));
				}
			start("FTLTool", 4);
			TestApp.click(canvas(), 340, 300);
			accept();
			for (int pg = 1; pg <= 3; pg++)
				y[pg - 1] = at(pg, 6).y;
			TestApp.use("PointerTool");
		});
		// The path ran from the leader's place on count 1, not its start: count 1 took 68 px.
		assertEquals(150, y[0], 2);
		assertEquals(200, y[1], 2);
		assertEquals(250, y[2], 2);
	}

	/** Push's Undo button after a compound drag: the compound option stays as the panel keeps it and every count goes back. */
	@Test
	void pushsUndoKeepsTheCompoundMoveAndPutsTheCountsBetweenBack() throws Exception {
		float[] off = new float[3];
		boolean[] compound = new boolean[1];
		TestApp.onEdt(() -> {
			// The end shape 8 lower and the count between off the straight way there: a compound move.
			Drill d = app.getHost().getDocument();
			for (long id = 4; id <= 6; id++) {
				d.getPage(2).findById(id).moveTo(d.getPage(2).findById(id).position.plus(new Vector2(0, 8)));
				d.getPage(1).findById(id).moveTo(d.getPage(1).findById(id).position.plus(new Vector2(6, 0)));
			}
			Point mid = at(1, 5), end = at(2, 5);
			// The panel keeps the option as its last Accept left it (another test's may have cleared it).
			app.getSessionState().setControlPanelBoolean("PushTool", "CompoundMove", true);
			ToolButton push = start("PushTool");
			Point h = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(0));
			TestApp.drag(canvas(), h.x, h.y, h.x + 60, h.y, 5);
			TestApp.button((java.awt.Container) app.getModel().getToolView().getCenterPanel(), "Undo").doClick();
			compound[0] = ((app.dallebex.PushToolPanel) TestApp.field(push, "toolState")).isCompoundMove();
			off[0] = off(1, 5, mid.x, mid.y);
			off[1] = off(2, 5, end.x, end.y);
			off[2] = off(1, 4, mid.x - 40, mid.y);
			push.deselect();
		});
		assertTrue(compound[0]);
		for (float o : off)
			assertEquals(0f, o, 0.5f, java.util.Arrays.toString(off));
	}

	@Test
	void pushsTypedStrideAndDistanceEachMeasureTheMoveFromTheStart() throws Exception {
		int[] x = new int[3];
		TestApp.onEdt(() -> {
			start("PushTool");
			java.util.List<javax.swing.JTextField> f = TestApp.all((java.awt.Container) app.getModel().getToolView().getCenterPanel(), javax.swing.JTextField.class);
			for (int k = 0; k < 2; k++) {
				// Stride 8 (to 5) over the 2 counts, then Distance 4 steps, typed as the user does.
				javax.swing.JTextField field = f.get(k);
				field.setText(k == 0 ? "8" : "4");
				for (java.awt.event.KeyListener l : field.getKeyListeners())
					l.keyReleased(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_4, '4'));
				x[k] = at(2, 5).x;
			}
			accept();
			x[2] = at(1, 5).x;
			TestApp.use("PointerTool");
		});
		// 12 px a step along the compass: 1.25 steps is 15 px; 4 steps 48 px from the start, not from the stride's spot.
		assertEquals(315, x[0], 1);
		assertEquals(348, x[1], 1);
		assertEquals(324, x[2], 1);
	}

	@Test
	void rotatesOppositeMirrorGuideArcSweepsTheWayItsPerformersTurn() throws Exception {
		float[] near = { Float.MAX_VALUE };
		TestApp.onEdt(() -> {
			// Both shapes selected (the mirror buttons take clicks), Opposite pressed, 90 degrees by keys.
			start("PointerTool", 2);
			TestApp.drag(canvas(), 100, 60, 380, 210, 1);
			ToolButton rotate = TestApp.use("RotateTool");
			Object panel = TestApp.field(rotate, "rotation");
			try {
				java.lang.reflect.Method m = panel.getClass().getDeclaredMethod("onOppositeRotateClicked", java.awt.event.MouseEvent.class);
				m.setAccessible(true);
				m.invoke(panel, (Object) null);
				java.lang.reflect.Field f = ToolButton.class.getDeclaredField("selectionModel");
				f.setAccessible(true);
				for (int k = 0; k < 18; k++)
					rotate.onKeyAction("UP");
				// The farthest performer's arc: its middle point is where it stands at the count between.
				Vector2 mid = new Vector2(((model2.Polyline) f.get(rotate)).getVertex(10));
				accept();
				for (Performer p : app.getHost().getDocument().getPage(1))
					near[0] = Math.min(near[0], p.position.distanceTo(mid));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			TestApp.use("PointerTool");
		});
		assertEquals(0f, near[0], 0.5f);
	}

	/** Rotate's and Morph's Show symbols box, pressed while the tool runs, draws the performers' symbols. */
	@Test
	void rotatesAndMorphsShowSymbolsBoxDrawsTheSymbols() throws Exception {
		boolean[] shown = new boolean[2];
		TestApp.onEdt(() -> {
			String[][] tools = { { "RotateTool", "rotation", "showSymbolsBox" }, { "MorphTool", "morphPanel", "showSymbolsCheckBox" } };
			for (int k = 0; k < 2; k++) {
				app.getSessionState().setControlPanelBoolean("AllTools", "ShowSymbols", false);
				ToolButton tool = start(tools[k][0]);
				((javax.swing.AbstractButton) TestApp.field(TestApp.field(tool, tools[k][1]), tools[k][2])).doClick();
				shown[k] = (Boolean) TestApp.field(app.getHost().getPerformerLayer(), "labelled");
				tool.deselect();
			}
			app.getSessionState().setControlPanelBoolean("AllTools", "ShowSymbols", false);
		});
		assertTrue(shown[0], "Rotate");
		assertTrue(shown[1], "Morph");
	}

	@Test
	void aTraditionalRunAfterAnActionAtAPointRunMarchesAlongOneAxis() throws Exception {
		float[] dy = new float[1];
		TestApp.onEdt(() -> {
			for (int run = 0; run < 2; run++) {
				start("TraditionalTool");
				if (run == 0)
					((javax.swing.AbstractButton) TestApp.field(TestApp.find(app.getModel().getToolView(),
							app.dallebex.TraditionalToolPanel.class), "actionAtPointToggle")).doClick();
				app.getModel().getToolView().logEvent("Stride");
			}
			Drill d = app.getHost().getDocument();
			dy[0] = d.getPage(2).findById(4).position.y - d.getPage(0).findById(4).position.y;
			TestApp.use("PointerTool");
		});
		// The new panel has action at a point off: the route marches straight, not on the last run's diagonal.
		assertEquals(0f, dy[0], 0.01f);
	}

	@Test
	void tracksAndResizesResetIsLiveWhenTheEndSetDiffersFromTheStart() throws Exception {
		boolean[] live = new boolean[2];
		TestApp.onEdt(() -> {
			app.getSessionState().setControlPanelBoolean("TrackTool", "CurvedPath", true);
			lowerTheEndSet(2);
			ToolButton track = start("TrackTool");
			live[0] = TestApp.button((java.awt.Container) app.getModel().getToolView().getCenterPanel(), "Reset").isEnabled();
			track.deselect();
			ToolButton resize = start("ResizeTool");
			live[1] = ((javax.swing.AbstractButton) TestApp.field(TestApp.field(resize, "resizeMode"), "resetButtonRight")).isEnabled();
			resize.deselect();
		});
		// As the other movement tools: a drill laid between the counts can be reset (Track's
		// followed Curved path; Resize's panel was made read-only then).
		assertTrue(live[0]);
		assertTrue(live[1]);
	}

	/**
	 * The end set 8 lower, Track started, its Reset answered OK: the end count takes the start set
	 * again, and a play after it asks nothing more.
	 */
	@Test
	void tracksResetPutsTheEndCountBackToTheStartSet() throws Exception {
		java.util.Set<java.awt.Window> asked = new java.util.HashSet<>();
		float[] off = new float[1];
		answeringResetsOk(asked, () -> {
			lowerTheEndSet(2);
			start("TrackTool");
			app.getModel().getToolView().logEvent("Reset");
			app.getModel().getPlanView().setSheetState(1);
			app.getModel().getPlanView().setSheetState(0);
			off[0] = off(2, 5, 300, 100);
			TestApp.use("PointerTool");
		});
		assertEquals(1, asked.size());
		assertEquals(0f, off[0], 0.5f);
	}

	/** Rotate on an end set 8 lower: Align takes the click and, answered once, puts the end set back. */
	@Test
	void rotatesAlignOnAMovedEndSetAsksOnceAndPutsItBack() throws Exception {
		java.util.Set<java.awt.Window> asked = new java.util.HashSet<>();
		float[] off = new float[1];
		answeringResetsOk(asked, () -> {
			lowerTheEndSet(2);
			ToolButton rotate = start("RotateTool");
			((javax.swing.AbstractButton) TestApp.field(TestApp.field(rotate, "rotation"), "alignButton")).doClick();
			off[0] = off(2, 5, 300, 100);
			TestApp.use("PointerTool");
		});
		assertEquals(1, asked.size());
		assertEquals(0f, off[0], 0.5f);
	}

	@Test
	void followTheLeadersStrideLockIsReleasedByASecondPress() throws Exception {
		boolean[] set = new boolean[2];
		TestApp.onEdt(() -> {
			ToolButton ftl = start("FTLTool");
			app.dallebex.FollowTheLeaderToolPanel panel = (app.dallebex.FollowTheLeaderToolPanel) TestApp.field(ftl, "ftlOptions");
			java.awt.Component lock = (java.awt.Component) TestApp.field(panel, "strideControl");
			for (int press = 0; press < 2; press++) {
				for (java.awt.event.MouseListener l : lock.getMouseListeners())
					l.mousePressed(new java.awt.event.MouseEvent(lock, java.awt.event.MouseEvent.MOUSE_PRESSED, 0L, 0, 3, 3, 1, false));
				set[press] = panel.isStrideSet();
			}
			ftl.deselect();
		});
		// A press only ever set the lock, so the path stayed held to the stride for the rest of the run.
		assertTrue(set[0]);
		assertFalse(set[1]);
	}

	/** Counts 1 and 2 lowered, Follow the Leader's Reset answered OK, then its Revert. */
	@Test
	void aRevertAfterAResetKeepsTheResetEndCount() throws Exception {
		float[] off = new float[1];
		answeringResetsOk(new java.util.HashSet<>(), () -> {
			lowerTheEndSet(1);
			lowerTheEndSet(2);
			start("FTLTool");
			app.getModel().getToolView().logEvent("Reset");
			app.getModel().getToolView().logEvent("Revert");
			off[0] = off(2, 5, 300, 100);
			TestApp.use("PointerTool");
		});
		// Revert put back the end count the tool had started on, while the counts before it stayed reset.
		assertEquals(0f, off[0], 0.5f);
	}

	/** Push dragged, its Reset answered OK, Accept: undoing each step gives back the drawing from before Push. */
	@Test
	void aResetLeavesTheToolsEarlierWorkInTheUndoHistory() throws Exception {
		float[] off = new float[1];
		answeringResetsOk(new java.util.HashSet<>(), () -> {
			start("PushTool");
			Point h = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(0));
			TestApp.drag(canvas(), h.x, h.y, h.x, h.y + 100, 5);
			app.getModel().getToolView().logEvent("Reset");
			accept();
			TestApp.menuItem("Undo").doClick();
			TestApp.menuItem("Undo").doClick();
			off[0] = off(2, 5, 300, 100);
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 0.5f);
	}

	/** Push accepted, undone and accepted again with another drag: Edit > Redo is refused and the new drag stays. */
	@Test
	void aToolAcceptedAfterAnUndoDropsTheRedo() throws Exception {
		boolean[] redo = new boolean[1];
		float[] off = new float[1];
		TestApp.onEdt(() -> {
			for (int run = 1; run <= 2; run++) {
				start("PushTool");
				Point h = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(0));
				TestApp.drag(canvas(), h.x, h.y, h.x, h.y + 50 * run, 5);
				accept();
				if (run == 1) TestApp.menuItem("Undo").doClick();
			}
			Point dragged = at(2, 5);
			redo[0] = TestApp.menuItem("Redo").isEnabled();
			TestApp.menuItem("Redo").doClick();
			off[0] = off(2, 5, dragged.x, dragged.y);
			TestApp.use("PointerTool");
		});
		assertFalse(redo[0]);
		assertEquals(0f, off[0], 0.5f);
	}

	/** Follow the Leader accepted untouched leaves an unevenly spaced row where it stands on the count between. */
	@Test
	void anUntouchedFtlKeepsAnUnevenRowOnTheCountBetween() throws Exception {
		float[] off = new float[1];
		TestApp.onEdt(() -> {
			Drill d = app.getHost().getDocument();
			for (int pg = 0; pg < d.getPageCount(); pg++)
				d.getPage(pg).findById(5).moveTo(d.getPage(pg).findById(5).position.plus(new Vector2(-1, 0)));
			start("FTLTool");
			accept();
			off[0] = d.getPage(1).findById(5).position.distanceTo(d.getPage(0).findById(5).position);
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 0.01f);
	}

	/** Fixed Float starts on a shape of two performers standing on one spot (its start threw). */
	@Test
	void fixedFloatStartsOnTwoPerformersOnOneSpot() throws Exception {
		boolean[] on = new boolean[1];
		TestApp.onEdt(() -> {
			Drill d = app.getHost().getDocument();
			for (int pg = 0; pg < d.getPageCount(); pg++) {
				d.getPage(pg).findById(5).moveTo(new Vector2(d.getPage(pg).findById(4).position));
				d.getPage(pg).findById(6).setCurrentShape(d.getPage(pg), 3);
			}
			on[0] = start("FixedFloatTool").isSelected();
			TestApp.use("PointerTool");
		});
		assertTrue(on[0]);
	}

	/** Resize on two performers standing on one spot (a spacing of 0): a typed interval leaves them in place. */
	@Test
	void resizesIntervalTypedOnAShapeOfNoSpacingLeavesItInPlace() throws Exception {
		float[] off = new float[1];
		TestApp.onEdt(() -> {
			Drill d = app.getHost().getDocument();
			for (int pg = 0; pg < d.getPageCount(); pg++) {
				d.getPage(pg).findById(5).moveTo(new Vector2(d.getPage(pg).findById(4).position));
				d.getPage(pg).findById(6).setCurrentShape(d.getPage(pg), 3);
			}
			ToolButton resize = start("ResizeTool");
			app.ui.ArrowKeyPanel field = (app.ui.ArrowKeyPanel) TestApp.field(TestApp.field(resize, "resizeMode"), "intervalField");
			field.setText("6");
			for (java.awt.event.KeyListener l : field.getKeyListeners())
				l.keyReleased(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED, 0L, 0, java.awt.event.KeyEvent.VK_6, '6'));
			accept();
			off[0] = off(2, 4, 260, 100);
			TestApp.use("PointerTool");
		});
		assertEquals(0f, off[0], 0.5f);
	}

	/** Fixed Float's path is red only past the drill's max stride (Preferences), not the marker width. */
	@Test
	void fixedFloatsPathTurnsRedPastTheDrillsMaxStride() throws Exception {
		Object[] c = new Object[2];
		TestApp.onEdt(() -> {
			for (int i = 0; i < 2; i++) {
				app.getHost().getDocument().setMaxStride(i == 0 ? 120f : 36f);
				start("FixedFloatTool");
				// Performer 4's path point dragged 40 px: about 98 inches a count.
				TestApp.drag(canvas(), 260, 100, 260, 140, 4);
				c[i] = TestApp.field(app.getHost().getHandleLayer().toArrayMatching(32)[2], "lineColor");
				TestApp.use("PointerTool");
			}
		});
		assertEquals(java.awt.Color.gray, c[0]);
		assertEquals(java.awt.Color.red, c[1]);
	}
}
