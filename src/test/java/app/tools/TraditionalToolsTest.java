package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.core.MainController;
import app.drill.Drill;
import app.tool.ToolButton;
import render3d.TestApp;

/** The traditional set and the tools the dialogs start: each finish is one edit Edit > Undo takes back. */
class TraditionalToolsTest {
	private static MainController app;

	@BeforeAll
	static void cast() throws Exception {
		app = TestApp.app();
		TestApp.onEdt(() -> TestApp.cast(6, 100, 100));
	}

	@Test
	void afterTheRewriteDialogThePaletteFollowsTheSelectionAgain() throws Exception {
		boolean[] push = new boolean[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			app.getHost().getDocument().modified = false;
			app.dialogs3.DrillRewriterPanel rewriter = new app.dialogs3.DrillRewriterPanel(app, app.getHost().getDocument(), app.getHost(), 0);
			TestApp.button(rewriter, "Cancel").doClick();
			// A press on the pointer's button, then a click on empty ground and a box around performer 4.
			ToolButton pointer = tool("PointerTool");
			pointer.handleMouse(new MouseEvent(pointer, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			Component canvas = app.getModel().getScrollView().getCanvas();
			TestApp.click(canvas, 700, 500);
			TestApp.drag(canvas, 245, 85, 275, 115);
			push[0] = tool("PushTool").isEnabled();
			TestApp.click(canvas, 700, 500);
		});
		assertTrue(push[0]);
	}

	@Test
	void theRewriteStartsWhenAPageHoldsNoneOfThePickedPerformers() throws Exception {
		boolean[] started = new boolean[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			d.getPage(1).removeAllElements();
			d.modified = false;
			app.dialogs3.DrillRewriterPanel rewriter = new app.dialogs3.DrillRewriterPanel(app, d, app.getHost(), 0);
			for (long id = 1; id <= 3; id++) {
				Point p = app.getHost().getViewport().toPixelCoords(d.getPage(0).findById(id).position);
				TestApp.click(app.getModel().getScrollView().getCanvas(), p.x, p.y);
			}
			TestApp.button(rewriter, "Apply").doClick();
			started[0] = app.getModel().getToolView().getCenterPanel() instanceof app.dallebex.RewriteToolPanel;
			TestApp.button(app.getModel().getToolView(), "Cancel").doClick();
			TestApp.cast(6, 100, 100);
			app.getHost().getLabelLayer().clearClipboard();
		});
		assertTrue(started[0]);
	}

	@Test
	void aShiftAllDragMovesThePerformersAsFarAsTheHandleWent() throws Exception {
		float[] moved = new float[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			// The start page stands 5 units off the end page, where the handles are laid.
			for (app.drill.Performer p : d.getPage(0)) p.moveTo(new app.geom.Vector2(p.position.x, p.position.y + 5));
			float y0 = d.getPage(2).findById(1).position.y;
			new app.dialogs3.DrillUnlockerOpener(app.getHost(), d, app, 0, 2);
			UnlockJob job = (UnlockJob) app.getModel().getToolView().getTool();
			Point at = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(0));
			Component canvas = app.getModel().getScrollView().getCanvas();
			// A drag of 100 pixels in five steps, as the mouse reports it.
			TestApp.stroke(canvas, at.x, at.y, at.x, at.y + 20, at.x, at.y + 40, at.x, at.y + 60, at.x, at.y + 80, at.x, at.y + 100);
			job.finishInteraction();
			moved[0] = d.getPage(2).findById(1).position.y - y0;
			moved[1] = app.getHost().getViewport().toPlotCoords(new Point(0, 100)).y - app.getHost().getViewport().toPlotCoords(new Point(0, 0)).y;
			TestApp.cast(6, 100, 100);
		});
		// The dragged handle moves once with the mouse (the others follow it), so the drill moves by the drag.
		assertEquals(moved[1], moved[0], 0.5f);
	}

	@Test
	void aCounterMarchFinishWritesTheCountsAndEditUndoTakesThemBack() throws Exception {
		float[] x = new float[3];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			x[0] = d.getPage(1).findById(2).position.x;
			overCounts0To2("CounterMarchTool");
			TestApp.use("PointerTool");
			TestApp.drag(app.getModel().getScrollView().getCanvas(), 125, 85, 155, 115);
			TestApp.use("CounterMarchTool");
			TestApp.find(app.getModel().getToolView(), app.ui.ActionBar.class).doClick();
			x[1] = d.getPage(1).findById(2).position.x;
			TestApp.menuItem("Undo").doClick();
			x[2] = app.getHost().getDocument().getPage(1).findById(2).position.x;
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		assertTrue(Math.abs(x[1] - x[0]) > 0.1f, "marched " + (x[1] - x[0]));
		assertEquals(x[0], x[2], 0.01f);
	}

	@Test
	void aSequentialTrackDrawsTheLaidPathAndTheLeadEndsOnItsLastPoint() throws Exception {
		boolean[] shown = new boolean[1];
		int[] red = new int[2];
		float[] y = new float[5];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			y[0] = d.getPage(2).findById(4).position.y;
			overCounts0To2("SequentialTrackTool");
			Component canvas = app.getModel().getScrollView().getCanvas();
			boxTheRow();
			TestApp.use("SequentialTrackTool");
			// Each performer's handle, to be picked as the lead, is drawn (red).
			red[0] = TestApp.painted(app.getHost().getHandleLayer().itemAt(0).getBounds().x, app.getHost().getHandleLayer().itemAt(0).getBounds().y);
			// A click on performer 4 makes it the lead; the next lays a path point 100 px below it.
			TestApp.click(canvas, 260, 100);
			TestApp.click(canvas, 260, 200);
			// The laid point is drawn (it only stops taking the mouse).
			red[1] = TestApp.painted(app.getHost().getHandleLayer().itemAt(1).getBounds().x, app.getHost().getHandleLayer().itemAt(1).getBounds().y);
			shown[0] = (Boolean) TestApp.field(app.getHost().getRulerLayer(), "visible");
			TestApp.find(app.getModel().getToolView(), app.ui.ActionBar.class).doClick();
			y[1] = app.getHost().getViewport().toPlotCoords(new Point(260, 200)).y;
			y[2] = d.getPage(2).findById(4).position.y;
			// The result is carried on past the end page, as the other tools' results are.
			y[4] = d.getPage(3).findById(4).position.y;
			TestApp.menuItem("Undo").doClick();
			y[3] = app.getHost().getDocument().getPage(2).findById(4).position.y;
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		assertTrue(shown[0], "the path is drawn");
		assertEquals(0xff0000, red[0], "the handles are drawn");
		assertEquals(0xff0000, red[1], "the laid point is drawn");
		assertEquals(y[1], y[2], 0.5f);
		assertEquals(y[2], y[4], 0.01f);
		assertEquals(y[0], y[3], 0.01f);
	}

	@Test
	void anOffstageFinishPlacesEveryCastMemberAndEditUndoTakesThemOff() throws Exception {
		int[] n = new int[2];
		// The finish asks whether to open the 3D map editor (the last button, No) and then says OK.
		TestApp.answering(w -> {
			if (w instanceof R.MessageDialog) {
				java.util.List<javax.swing.AbstractButton> b = TestApp.all(w, javax.swing.AbstractButton.class);
				b.get(b.size() - 1).doClick();
			}
		}, () -> {
			TestApp.offstage(3, "Tuba", "Flute");
			n[0] = app.getHost().getDocument().getPage(0).size();
			TestApp.menuItem("Undo").doClick();
			n[1] = app.getHost().getDocument().getPage(0).size();
			app.getModel().getToolBar().resetTools();
			TestApp.cast(6, 100, 100);
		});
		assertEquals(6, n[0]);
		assertEquals(0, n[1]);
	}

	@Test
	void aTraditionalRouteRevertedAndAcceptedIsOneEditUndoTakesBack() throws Exception {
		float[] x = new float[3];
		int[] red = new int[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			x[0] = d.getPage(2).findById(2).position.x;
			overCounts0To2("TraditionalTool");
			boxTheRow();
			TestApp.use("TraditionalTool");
			// The handles a press picks the pivot from are drawn (red).
			red[0] = TestApp.painted(app.getHost().getHandleLayer().itemAt(0).getBounds().x, app.getHost().getHandleLayer().itemAt(0).getBounds().y);
			// Revert lays the handles out again; the pivot must be one of them when Accept replays the route.
			TestApp.button(app.getModel().getToolView(), "Revert").doClick();
			TestApp.find(app.getModel().getToolView(), app.ui.ActionBar.class).doClick();
			x[1] = d.getPage(2).findById(2).position.x;
			TestApp.menuItem("Undo").doClick();
			x[2] = app.getHost().getDocument().getPage(2).findById(2).position.x;
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		assertTrue(Math.abs(x[1] - x[0]) > 0.1f, "marched " + (x[1] - x[0]));
		assertEquals(x[0], x[2], 0.01f);
		assertEquals(0xff0000, red[0], "the handles are drawn");
	}

	@Test
	void knifeReverseKeepsEachGroupAndAdjustDrawsItsPaths() throws Exception {
		String[] groups = new String[1];
		boolean[] drawn = new boolean[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			boxTheRow();
			TestApp.use("KnifeTool");
			TestApp.button(app.getModel().getToolView(), "Reverse").doClick();
			StringBuilder b = new StringBuilder();
			model2.AnchorList layer = app.getHost().getPerformerLayer();
			for (app.drill.Performer p : layer) b.append(layer.isLocked(p) ? "|" : "").append(p.getId());
			groups[0] = b.toString();
			boxTheRow();
			// The knife's reset hid the handle layer; Adjust's measures are drawn only when it shows.
			TestApp.use("AdjustTool");
			drawn[0] = app.getHost().getHandleLayer().isShowBoundaries();
			TestApp.use("PointerTool");
		});
		assertEquals("|654|321", groups[0]);
		assertTrue(drawn[0], "the paths are drawn");
	}

	@Test
	void aGateStartsWithEachPerformerOnItsOwnStartPlace() throws Exception {
		StringBuilder off = new StringBuilder();
		int[] red = new int[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			// Ranks run against the ids, as on a line drawn from its far end.
			for (int pg = 0; pg < d.getPageCount(); pg++)
				for (app.drill.Performer p : d.getPage(pg)) p.setCurrentRank(null, (short) (6 - p.getId()));
			overCounts0To2("GateTool");
			boxTheRow();
			TestApp.use("GateTool");
			for (app.drill.Performer p : app.getHost().getPerformerLayer())
				if (p.position.distanceTo(d.getPage(0).findById(p.getId()).position) > 0.01f) off.append(p.getId()).append(' ');
			// The pivot's ring, the last handle, is drawn (red, at the top of its bounds).
			model2.ElementList handles = app.getHost().getHandleLayer();
			java.awt.Rectangle r = handles.itemAt(handles.size() - 1).getBounds();
			red[0] = TestApp.painted(r.x + r.width / 2, r.y);
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		assertEquals("", off.toString(), "performers drawn off their places");
		assertEquals(0xff0000, red[0], "the pivot is drawn");
	}

	@Test
	void aGluePatternSortsThePerformersIntoItsGroups() throws Exception {
		String[] groups = new String[1];
		int[] red = new int[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			boxTheRow();
			TestApp.use("GlueTool");
			// The panel's pattern is AB: the performers go to groups A and B by turns.
			TestApp.button(app.getModel().getToolView(), "Apply").doClick();
			// The first group's start is marked (red, below its symbol and line).
			java.awt.Rectangle r = app.getHost().getHandleLayer().itemAt(0).getBounds();
			red[0] = TestApp.painted(r.x, r.y + r.height);
			StringBuilder b = new StringBuilder();
			model2.AnchorList layer = app.getHost().getPerformerLayer();
			for (app.drill.Performer p : layer) b.append(layer.isLocked(p) ? "|" : "").append(p.getId());
			groups[0] = b.toString();
			TestApp.use("PointerTool");
		});
		assertEquals("|135|246", groups[0]);
		assertEquals(0xff0000, red[0], "the group ends are marked");
	}

	/** The pattern editor adds an empty entry as typed; applied, it leaves the groups as they were. */
	@Test
	void anEmptyGluePatternLeavesTheGroups() throws Exception {
		boolean[] kept = new boolean[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			boxTheRow();
			TestApp.use("GlueTool");
			model2.AnchorList layer = app.getHost().getPerformerLayer();
			app.getModel().getToolView().record("Pattern", "");
			kept[0] = layer.isLocked(layer.getItem(3)) && !layer.isLocked(layer.getItem(2));
			TestApp.use("PointerTool");
		});
		assertTrue(kept[0]);
	}

	@Test
	void aGlueAfterReverseJoinsTheGroupsWhoseMarkersArePressed() throws Exception {
		String[] groups = new String[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Component canvas = app.getModel().getScrollView().getCanvas();
			boxTheRow();
			TestApp.use("GlueTool");
			// The pattern ABC groups the row |14|25|36, and Reverse turns it to |63|52|41.
			app.getModel().getToolView().record("Pattern", "ABC");
			TestApp.button(app.getModel().getToolView(), "Reverse").doClick();
			// The markers on 3 (the first group's end) and 5 (the second group's start).
			TestApp.click(canvas, 220, 100);
			TestApp.click(canvas, 300, 100);
			StringBuilder b = new StringBuilder();
			model2.AnchorList layer = app.getHost().getPerformerLayer();
			for (app.drill.Performer p : layer) b.append(layer.isLocked(p) ? "|" : "").append(p.getId());
			groups[0] = b.toString();
			TestApp.use("PointerTool");
		});
		assertEquals("|2536|41", groups[0]);
	}

	@Test
	void glueFindNextAfterTheLayerIsRebuiltJoinsEachPerformerOnce() throws Exception {
		int[] size = new int[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Component canvas = app.getModel().getScrollView().getCanvas();
			boxTheRow();
			TestApp.use("GlueTool");
			TestApp.button(app.getModel().getToolView(), "Apply").doClick();
			// Joins group A's end (5) to group B's start (2), then reverts and applies the pattern again.
			TestApp.click(canvas, 300, 100);
			TestApp.click(canvas, 180, 100);
			TestApp.button(app.getModel().getToolView(), "Revert").doClick();
			TestApp.button(app.getModel().getToolView(), "Apply").doClick();
			javax.swing.AbstractButton next = TestApp.button(app.getModel().getToolView(), "Find Next");
			next.getMouseListeners()[next.getMouseListeners().length - 1].mousePressed(new MouseEvent(next, MouseEvent.MOUSE_PRESSED, 0L, 0, 2, 2, 1, false));
			size[0] = app.getHost().getPerformerLayer().size();
			TestApp.use("PointerTool");
		});
		assertEquals(6, size[0]);
	}

	@Test
	void anObliqueAxisLockLaysTheCountsOutAgain() throws Exception {
		float[] x = new float[2];
		int[] red = new int[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			overCounts0To2("ObliqueTool");
			Component canvas = app.getModel().getScrollView().getCanvas();
			boxTheRow();
			TestApp.use("ObliqueTool");
			TestApp.click(canvas, 200, 250);
			TestApp.click(canvas, 400, 300);
			x[0] = d.getPage(1).findById(4).position.x;
			// The path's handles are drawn (the handle layer draws them red).
			java.awt.Rectangle r = app.getHost().getHandleLayer().itemAt(0).getBounds();
			red[0] = TestApp.painted(r.x, r.y);
			// A press on the vertical lock (the panel's label comes first).
			Component vert = TestApp.find(app.getModel().getToolView(), app.ui.IntervalLockPanel.class).getComponent(1);
			vert.dispatchEvent(new MouseEvent(vert, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			x[1] = d.getPage(1).findById(4).position.x;
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		assertTrue(Math.abs(x[1] - x[0]) > 0.1f, "moved " + (x[1] - x[0]));
		assertEquals(0xff0000, red[0], "the handles are drawn");
	}

	@Test
	void aSequentialTrackMirrorsByShapeAfterItsLeadIsPickedAndAnEarlierCrossOver() throws Exception {
		float[] y = new float[3];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			Component canvas = app.getModel().getScrollView().getCanvas();
			overCounts0To2("SequentialTrackTool");
			boxTheRow();
			// A run that ends with X-over checked; the next run's panel starts with it clear.
			TestApp.use("SequentialTrackTool");
			java.awt.Container tv = app.getModel().getToolView();
			((javax.swing.AbstractButton) TestApp.field(TestApp.find(tv, app.dallebex.SequentialToolPanel.class), "xoBox")).doClick();
			boxTheRow();
			TestApp.use("SequentialTrackTool");
			TestApp.click(canvas, 260, 100);
			TestApp.click(canvas, 260, 200);
			((javax.swing.AbstractButton) TestApp.field(TestApp.find(tv, app.dallebex.SequentialToolPanel.class), "mirrorYBox")).doClick();
			for (int id = 1; id <= 3; id++) y[id - 1] = d.getPage(2).findById(2 * id - 1).position.y;
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		// Performers 1 and 3 share a shape, 5 is in the other: the mirror turns shapes, not every other one.
		assertEquals(y[0], y[1], 0.01f);
		assertTrue(Math.abs(y[2] - y[0]) > 1f, java.util.Arrays.toString(y));
	}

	@Test
	void aSequentialTrackCurvedBeforeItsLeadIsPickedLeavesThePerformersWhereTheyStand() throws Exception {
		float[] y = new float[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			y[0] = d.getPage(2).findById(4).position.y;
			overCounts0To2("SequentialTrackTool");
			boxTheRow();
			TestApp.use("SequentialTrackTool");
			((javax.swing.AbstractButton) TestApp.field(TestApp.find(app.getModel().getToolView(), app.dallebex.SequentialToolPanel.class), "curvedBox")).doClick();
			y[1] = d.getPage(2).findById(4).position.y;
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		assertEquals(y[0], y[1], 0.01f);
	}

	@Test
	void aTraditionalActionAtAPointConvergesAsItsPanelShowsAfterARunThatDiverged() throws Exception {
		float[] x = new float[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			overCounts0To2("TraditionalTool");
			for (String run : new String[] {"divergeButton", "convergeButton"}) {
				boxTheRow();
				TestApp.use("TraditionalTool");
				app.dallebex.TraditionalToolPanel panel = TestApp.find(app.getModel().getToolView(), app.dallebex.TraditionalToolPanel.class);
				((javax.swing.AbstractButton) TestApp.field(panel, "actionAtPointToggle")).doClick();
				// The second run's panel shows Converge; pressing it after a relayout must change nothing.
				app.getModel().getToolView().logEvent("Stride");
				x[0] = d.getPage(2).findById(5).position.x;
				((javax.swing.AbstractButton) TestApp.field(panel, run)).doClick();
				x[1] = d.getPage(2).findById(5).position.x;
			}
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		assertEquals(x[0], x[1], 0.01f);
	}

	@Test
	void aTraditionalRouteMarchesAlongItsAxisAfterActionAtAPointIsSwitchedOnAndOff() throws Exception {
		float[] y = new float[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			overCounts0To2("TraditionalTool");
			boxTheRow();
			TestApp.use("TraditionalTool");
			app.dallebex.TraditionalToolPanel panel = TestApp.find(app.getModel().getToolView(), app.dallebex.TraditionalToolPanel.class);
			for (int k = 0; k < 2; k++) {
				((javax.swing.AbstractButton) TestApp.field(panel, "actionAtPointToggle")).doClick();
				app.getModel().getToolView().logEvent("Stride");
			}
			y[0] = d.getPage(0).findById(1).position.y;
			y[1] = d.getPage(2).findById(1).position.y;
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		// The plain march keeps the row on its line, as in a run that never used Action at a Point.
		assertEquals(y[0], y[1], 0.01f);
	}

	@Test
	void anObliquePathsEndMarkerNumbersItsShapeAlongThePathOnTheEndCount() throws Exception {
		String[] ranks = new String[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			for (int pg = 0; pg < d.getPageCount(); pg++)
				for (app.drill.Performer p : d.getPage(pg)) p.setCurrentRank(null, (short) (7 - p.getId()));
			overCounts0To2("ObliqueTool");
			Component canvas = app.getModel().getScrollView().getCanvas();
			boxTheRow();
			ToolButton oblique = TestApp.use("ObliqueTool");
			TestApp.click(canvas, 200, 250);
			TestApp.click(canvas, 400, 300);
			Point end = ((app.tool.MotionPath) TestApp.field(oblique, "segments")).getMarker().getCenter();
			TestApp.click(canvas, end.x, end.y);
			ranks[0] = "" + d.getPage(2).findById(1).getCurrentRank() + d.getPage(2).findById(2).getCurrentRank() + d.getPage(2).findById(3).getCurrentRank();
			TestApp.find(app.getModel().getToolView(), app.ui.ActionBar.class).doClick();
			TestApp.menuItem("Undo").doClick();
			TestApp.menuItem("Redo").doClick();
			d = app.getHost().getDocument();
			ranks[1] = "" + d.getPage(2).findById(1).getCurrentRank() + d.getPage(2).findById(2).getCurrentRank() + d.getPage(2).findById(3).getCurrentRank();
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		// A click on the first shape's end marker numbers its performers 1 to 3 in the path's order.
		assertEquals("321", ranks[0]);
		// Accepted, undone and redone, the numbering comes back.
		assertEquals("321", ranks[1]);
	}

	/** Oblique's Accept saves its Curved path box under its own name, not over Follow the Leader's. */
	@Test
	void anObliqueAcceptLeavesFollowTheLeadersCurvedPath() throws Exception {
		boolean[] ftl = new boolean[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			app.core.ViewPreferences prefs = app.getSessionState();
			ftl[0] = prefs.isControlPanelEnabled("FollowTheLeader", "CurvedPath", true);
			boolean oblique = prefs.isControlPanelEnabled("ObliqueTool", "CurvedPath", true);
			overCounts0To2("ObliqueTool");
			boxTheRow();
			TestApp.use("ObliqueTool");
			app.dallebex.ObliqueToolPanel p = TestApp.find(app.getModel().getToolView(), app.dallebex.ObliqueToolPanel.class);
			((javax.swing.AbstractButton) TestApp.field(p, "curvedPathBox")).doClick();
			((javax.swing.AbstractButton) TestApp.field(p, "helpButton")).doClick();
			ftl[1] = prefs.isControlPanelEnabled("FollowTheLeader", "CurvedPath", true);
			prefs.setControlPanelBoolean("ObliqueTool", "CurvedPath", oblique);
			prefs.setControlPanelBoolean("FollowTheLeader", "CurvedPath", ftl[0]);
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		assertEquals(ftl[0], ftl[1]);
	}

	/** Oblique's Accept sets its end count as the other tools' finish does: the counts after it (no set) hold the end places. */
	@Test
	void anObliqueAcceptHoldsTheEndPlacesOnTheCountsAfterIt() throws Exception {
		float[] off = new float[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			overCounts0To2("ObliqueTool");
			boxTheRow();
			TestApp.use("ObliqueTool");
			TestApp.click(app.getModel().getScrollView().getCanvas(), 200, 250);
			TestApp.click(app.getModel().getScrollView().getCanvas(), 400, 300);
			TestApp.find(app.getModel().getToolView(), app.ui.ActionBar.class).doClick();
			off[0] = d.getPage(2).findById(4).position.distanceTo(d.getPage(0).findById(4).position);
			off[1] = d.getPage(10).findById(4).position.distanceTo(d.getPage(2).findById(4).position);
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		assertTrue(off[0] > 0.1f, "marched " + off[0]);
		assertEquals(0f, off[1], 0.01f, "count 10 stands off the end count");
	}

	@Test
	void obliqueStartsOnSelectedPerformersTheEndCountLacks() throws Exception {
		boolean[] running = new boolean[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			overCounts0To2("ObliqueTool");
			boxTheRow();
			// The end count has none of the selected performers, so the path has no items.
			app.getHost().getDocument().getPage(2).removeAllElements();
			running[0] = TestApp.use("ObliqueTool").isSelected();
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		assertTrue(running[0]);
	}

	@Test
	void underTheSketchLockObliqueIsOffAsGateIs() throws Exception {
		boolean[] on = new boolean[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			overCounts0To2("ObliqueTool");
			Component canvas = app.getModel().getScrollView().getCanvas();
			Component lock = (Component) TestApp.field(app.getModel().getScrollView(), "sketchSwitch");
			TestApp.click(lock, 3, 3);
			boxTheRow();
			on[0] = app.getHost().isCursorVisible();
			on[1] = tool("ObliqueTool").isEnabled();
			TestApp.click(canvas, 700, 500);
			if (app.getHost().isCursorVisible()) TestApp.click(lock, 3, 3);
		});
		assertTrue(on[0]);
		assertEquals(false, on[1], "Oblique's work leaves the pages as they are under the lock");
	}

	/** The Pointer's box round the cast's row (performers 1 to 6). */
	private static void boxTheRow() {
		TestApp.use("PointerTool");
		TestApp.drag(app.getModel().getScrollView().getCanvas(), 120, 80, 370, 120);
	}

	/** Hands the tool the timeline's range, counts 0 to 2. */
	private static void overCounts0To2(String name) {
		ToolButton tool = tool(name);
		app.track.TrackEvent range = new app.track.TrackEvent(tool);
		range.setCounts(2, 0, 1);
		tool.applyRange(range);
	}

	private static ToolButton tool(String name) {
		for (Object t : app.getModel().getToolBar().getTools())
			if (((ToolButton) t).getToolName().equals(name)) return (ToolButton) t;
		throw new AssertionError("no " + name + " on the palette");
	}

	/** The stage's colour at a screen point, painted as the stage draws it. */
	@Test
	void aCounterMarchArrowKeyAfterRevertMovesTheDrawnHandle() throws Exception {
		float[] moved = new float[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			overCounts0To2("CounterMarchTool");
			TestApp.use("PointerTool");
			TestApp.drag(app.getModel().getScrollView().getCanvas(), 125, 85, 155, 115);
			ToolButton march = TestApp.use("CounterMarchTool");
			// The panel's Apply button sends Revert.
			TestApp.button(app.getModel().getToolView(), "Apply").doClick();
			app.geom.Vector2 before = new app.geom.Vector2(app.getHost().getHandleLayer().itemAt(0));
			march.onKeyAction("RIGHT");
			moved[0] = before.distanceTo(app.getHost().getHandleLayer().itemAt(0));
			TestApp.use("PointerTool");
			TestApp.cast(6, 100, 100);
		});
		// The key moves the handle on the stage, not one Revert's second layout left behind.
		assertTrue(moved[0] > 0f, "moved " + moved[0]);
	}

	/** Oblique's Revert after a handle drag, and its Reset (the page delete) then Accept, put every count of the range back. */
	@Test
	void anObliqueRevertedOrResetPutsEveryCountItsPathLaidBack() throws Exception {
		float[] off = new float[2];
		java.util.Set<java.awt.Window> asked = new java.util.HashSet<>();
		TestApp.answering(w -> {
			if (w instanceof app.core.ShapeDeleterDialog && asked.add(w)) ((javax.swing.AbstractButton) TestApp.field(w, "okButton")).doClick();
		}, () -> {
			for (int way = 0; way < 2; way++) {
				TestApp.cast(6, 100, 100);
				Drill d = app.getHost().getDocument();
				Component canvas = app.getModel().getScrollView().getCanvas();
				overCounts0To2("ObliqueTool");
				boxTheRow();
				TestApp.use("ObliqueTool");
				TestApp.click(canvas, 200, 250);
				TestApp.click(canvas, 400, 300);
				if (way == 0) {
					TestApp.drag(canvas, 400, 300, 430, 340);
					TestApp.button(app.getModel().getToolView(), "Revert").doClick();
				} else {
					((javax.swing.AbstractButton) TestApp.field(TestApp.find(app.getModel().getToolView(), app.dallebex.ObliqueToolPanel.class), "clearButton")).doClick();
					TestApp.find(app.getModel().getToolView(), app.ui.ActionBar.class).doClick();
				}
				for (int c = 1; c <= 2; c++) off[way] += d.getPage(c).findById(1).position.distanceTo(d.getPage(0).findById(1).position);
				TestApp.use("PointerTool");
			}
			TestApp.cast(6, 100, 100);
		});
		assertEquals(0f, off[0], 0.01f, "Revert");
		assertEquals(0f, off[1], 0.01f, "Reset");
	}
}
