package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.core.MainController;
import app.drill.Drill;
import app.drill.TrackList;
import app.tool.ToolButton;
import render3d.TestApp;

/** The sketch tools: the Sketch tool lays the selected performers on a sketch the page holds. */
class SketchToolsTest {
	private static MainController app;

	@BeforeAll
	static void cast() throws Exception {
		app = TestApp.app();
		TestApp.onEdt(() -> TestApp.cast(6, 100, 100));
	}

	/** Selects performers 1-3 (shape 1) with a pointer box around performer 1. */
	private static void selectFirstShape() {
		Component canvas = app.getModel().getScrollView().getCanvas();
		TestApp.use("PointerTool");
		TestApp.drag(canvas, 125, 85, 155, 115);
	}

	@Test
	void theSketchToolIsOfferedWhereThePageHoldsASketchAndItsFinishLaysTheSelectionOnIt() throws Exception {
		boolean[] enabled = new boolean[2];
		Object[] sketch = new Object[1];
		float[][] xs = new float[2][3];
		TestApp.onEdt(() -> {
			Drill d = app.getHost().getDocument();
			ToolButton tool = null;
			for (Object t : app.getModel().getToolBar().getTools())
				if (((ToolButton) t).getToolName().equals("SketchTool")) tool = (ToolButton) t;
			// No sketch on the page: nothing to load, so the tool is off.
			selectFirstShape();
			enabled[0] = tool.isEnabled();
			// Performers 4-6 (shape 2) become the page's sketch points, as a drill file marks them.
			for (int pg = 0; pg < d.getPageCount(); pg++)
				for (long id = 4; id <= 6; id++) d.getPage(pg).findById(id).setFailed(true);
			selectFirstShape();
			enabled[1] = tool.isEnabled();
			TestApp.use("SketchTool");
			sketch[0] = TestApp.field(tool, "activeSketch");
			((SketchTool) tool).finishInteraction();
			for (long id = 1; id <= 6; id++)
				xs[id <= 3 ? 0 : 1][(int) (id - 1) % 3] = d.getPage(tool.getEndIndex()).findById(id).position.x;
		});
		assertFalse(enabled[0]);
		assertTrue(enabled[1]);
		assertEquals(3, ((TrackList) sketch[0]).size());
		// Performers 1-3 now stand on the sketch's three points.
		java.util.Arrays.sort(xs[0]);
		java.util.Arrays.sort(xs[1]);
		for (int i = 0; i < 3; i++)
			assertEquals(xs[1][i], xs[0][i], 0.01f);
	}

	@Test
	void aSketchToolFinishedBeforeASketchIsPickedEnds() throws Exception {
		boolean[] open = new boolean[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			// Sketch points of two shapes: the tool waits for a press to pick one.
			for (int pg = 0; pg < d.getPageCount(); pg++) {
				d.getPage(pg).findById(6).setCurrentShape(null, 3);
				for (long id = 4; id <= 6; id++) d.getPage(pg).findById(id).setFailed(true);
			}
			app.getSessionState().setPromptEnabled("SelectSketchSection", false);
			selectFirstShape();
			SketchTool tool = (SketchTool) TestApp.use("SketchTool");
			// A tool that has loaded no sketch yet.
			TestApp.setField(tool, "activeSketch", null);
			tool.finishInteraction();
			open[0] = app.getModel().getToolView().getCenterPanel() instanceof app.dallebex.SketchToolPanel;
			app.getSessionState().setPromptEnabled("SelectSketchSection", true);
			TestApp.cast(6, 100, 100);
		});
		assertFalse(open[0]);
	}

	@Test
	void underTheSketchLockTheSketchToolStillLaysTheSelectionOnTheSketchAndTurnsTheLockOff() throws Exception {
		int[] points = new int[1];
		boolean[] on = new boolean[2];
		// Rows: performers 1-3 before, after the Accept, after Undo; the sketch points 4-6.
		float[][] xs = new float[4][3];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			for (int pg = 0; pg < d.getPageCount(); pg++)
				for (long id = 4; id <= 6; id++) d.getPage(pg).findById(id).setFailed(true);
			Component lock = (Component) TestApp.field(app.getModel().getScrollView(), "sketchSwitch");
			TestApp.click(lock, 3, 3);
			on[0] = app.getHost().isCursorVisible();
			selectFirstShape();
			SketchTool tool = (SketchTool) TestApp.use("SketchTool");
			for (int row = 0; row < 4; row++) {
				if (row == 1) tool.finishInteraction();
				if (row == 1) on[1] = app.getHost().isCursorVisible();
				if (row == 1) for (app.drill.Performer p : d.getPage(tool.getEndIndex()))
					if (p.isFailed()) points[0]++;
				if (row == 2) TestApp.menuItem("Undo").doClick();
				for (int i = 0; i < 3; i++)
					xs[row][i] = d.getPage(tool.getEndIndex()).findById(row == 3 ? i + 4 : i + 1).position.x;
			}
			if (app.getHost().isCursorVisible()) TestApp.click(lock, 3, 3);
			TestApp.cast(6, 100, 100);
		});
		assertTrue(on[0]);
		// The sketch keeps its three points (none written anew), performers 1-3 stood on them, and
		// Undo took them back.
		assertEquals(3, points[0]);
		java.util.Arrays.sort(xs[1]);
		for (int i = 0; i < 3; i++) {
			assertEquals(xs[3][i], xs[1][i], 0.01f);
			assertEquals(xs[0][i], xs[2][i], 0.01f);
		}
		assertFalse(on[1]);
	}

	@Test
	void aLineDrawnUnderTheSketchLockLeavesSketchPointsOfOneShapeAndEditUndoTakesThemBack() throws Exception {
		int[] counts = new int[4];
		boolean[] sketch = new boolean[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Component canvas = app.getModel().getScrollView().getCanvas();
			TestApp.use("PointerTool");
			TestApp.click(canvas, 700, 500);
			Component lock = (Component) TestApp.field(app.getModel().getScrollView(), "sketchSwitch");
			TestApp.click(lock, 3, 3);
			LineTool line = (LineTool) TestApp.use("LineTool");
			TestApp.click(canvas, 150, 300);
			TestApp.click(canvas, 400, 300);
			line.finishInteraction();
			int page = line.getEndIndex();
			for (app.drill.Performer p : app.getHost().getDocument().getPage(page))
				counts[p.isFailed() ? 1 : 0]++;
			sketch[0] = app.getHost().getCursorLayer().isRowLocked(page);
			sketch[1] = app.getHost().getCursorLayer().isRowProtected(page);
			TestApp.menuItem("Undo").doClick();
			for (app.drill.Performer p : app.getHost().getDocument().getPage(page))
				counts[p.isFailed() ? 3 : 2]++;
			if (app.getHost().isCursorVisible()) TestApp.click(lock, 3, 3);
			TestApp.cast(6, 100, 100);
		});
		// The places became sketch points (one shape, for the Sketch tool); no performer was added.
		assertEquals(6, counts[0]);
		assertTrue(counts[1] > 2, "sketch points " + counts[1]);
		assertTrue(sketch[0] && sketch[1]);
		assertEquals(6, counts[2]);
		assertEquals(0, counts[3]);
	}

	@Test
	void pasteVisualsFinishesWithItsAcceptButton() throws Exception {
		boolean[] running = new boolean[2];
		TestApp.onEdt(() -> {
			ToolButton paste = TestApp.use("PasteVisualsTool");
			running[0] = paste.isSelected();
			TestApp.find(app.getModel().getToolView(), app.ui.ActionBar.class).doClick();
			running[1] = paste.isSelected() || app.getModel().getToolView().getCenterPanel() != null;
		});
		assertTrue(running[0]);
		// The tool ends and its panel leaves the tool host.
		assertFalse(running[1]);
	}

	@Test
	void shiftAllWithNothingSelectedMovesEveryPerformerWithTheDraggedHandleAndRedoBringsItBack() throws Exception {
		float[][] moved = new float[6][];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Component canvas = app.getModel().getScrollView().getCanvas();
			TestApp.use("PointerTool");
			TestApp.click(canvas, 700, 500);
			new app.dialogs3.DrillUnlockerOpener(app.getHost(), app.getHost().getDocument(), app, 0, 2);
			UnlockJob job = (UnlockJob) app.getModel().getToolView().getTool();
			java.awt.Point at = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(2));
			TestApp.drag(canvas, at.x, at.y, at.x, at.y + 60);
			job.finishInteraction();
			// Redo puts the shift back (its redo state is taken once the shift is on the pages).
			TestApp.menuItem("Undo").doClick();
			TestApp.menuItem("Redo").doClick();
			for (long id = 1; id <= 6; id++) {
				app.geom.Vector2 start = app.getHost().getViewport().toPlotCoords(new java.awt.Point(100 + 40 * (int) id, 100));
				app.geom.Vector2 end = app.getHost().getDocument().getPage(2).findById(id).position;
				moved[(int) id - 1] = new float[] {end.x - start.x, end.y - start.y};
			}
			TestApp.cast(6, 100, 100);
		});
		// The handles stand for the page's performers (the press threw without a selection); all move alike.
		assertTrue(Math.abs(moved[0][1]) > 1f, "moved " + moved[0][1]);
		for (float[] m : moved) {
			assertEquals(moved[0][0], m[0], 0.01f);
			assertEquals(moved[0][1], m[1], 0.01f);
		}
	}

	@Test
	void rewriteDrillsPairsTabInsertsAPerformerBetweenThePairOnEveryPageAndEditUndoTakesItBack() throws Exception {
		int[] sizes = new int[3];
		boolean[] toolPanel = new boolean[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			for (int pg = 0; pg < d.getPageCount(); pg++)
				for (app.drill.Performer p : d.getPage(pg)) p.setCurrentRank(null, (short) p.getId());
			d.modified = false;
			app.dialogs3.DrillRewriterPanel rewriter = new app.dialogs3.DrillRewriterPanel(app, d, app.getHost(), 0);
			TestApp.find(rewriter, javax.swing.JTabbedPane.class).setSelectedIndex(1);
			// A click on performer 2 pairs it with performer 1 (same shape, next rank).
			TestApp.click(app.getModel().getScrollView().getCanvas(), 180, 100);
			TestApp.button(rewriter, "Apply").doClick();
			toolPanel[0] = app.getModel().getToolView().getCenterPanel() != null;
			TestApp.button(app.getModel().getToolView(), "Equalize").doClick();
			toolPanel[1] = app.getModel().getToolView().getCenterPanel() != null;
			sizes[0] = d.getPage(0).size();
			sizes[1] = d.getPage(d.getPageCount() - 1).size();
			TestApp.menuItem("Undo").doClick();
			sizes[2] = app.getHost().getDocument().getPage(0).size();
			TestApp.cast(6, 100, 100);
			// The pair stays in the clipboard, which the next tool would start on.
			app.getHost().getLabelLayer().clearClipboard();
		});
		// Apply leaves the rewrite running on its own panel (it finished at once); Equalize ends it.
		assertTrue(toolPanel[0]);
		assertFalse(toolPanel[1]);
		assertEquals(7, sizes[0]);
		assertEquals(7, sizes[1]);
		assertEquals(6, sizes[2]);
	}

	@Test
	void theSketchLockStaysOnAfterAnAcceptSoTheNextShapeIsASketchToo() throws Exception {
		int[] points = new int[2];
		boolean[] on = new boolean[1];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Component canvas = app.getModel().getScrollView().getCanvas();
			TestApp.use("PointerTool");
			TestApp.click(canvas, 700, 500);
			TestApp.click((Component) TestApp.field(app.getModel().getScrollView(), "sketchSwitch"), 3, 3);
			for (int k = 0; k < 2; k++) {
				LineTool line = (LineTool) TestApp.use("LineTool");
				TestApp.click(canvas, 150, 300 + 100 * k);
				TestApp.click(canvas, 400, 300 + 100 * k);
				line.finishInteraction();
				on[0] = app.getHost().isCursorVisible();
				for (app.drill.Performer p : app.getHost().getDocument().getPage(line.getEndIndex()))
					if (p.isFailed()) points[k]++;
			}
			if (app.getHost().isCursorVisible()) TestApp.click((Component) TestApp.field(app.getModel().getScrollView(), "sketchSwitch"), 3, 3);
			TestApp.cast(6, 100, 100);
		});
		assertTrue(on[0]);
		assertTrue(points[1] > points[0] && points[0] > 0, points[0] + " then " + points[1]);
	}

	@Test
	void offstageCancelFromItsPanelEndsThePlacementAndLeavesThePageAsItWas() throws Exception {
		java.nio.file.Path csv = TestApp.home.resolve("cast3.csv");
		java.nio.file.Files.write(csv, java.util.Arrays.asList("Name,Label,Symbol,Note,Height,Grouping",
			"A,A1,T,,70,G1", "B,B1,T,,70,G1", "C,C1,S,,70,G2"));
		boolean[] panel = new boolean[2];
		int[] size = new int[1];
		// The load's "cast list was loaded" message is closed as it comes up.
		TestApp.answering(w -> { if (w instanceof javax.swing.JDialog) w.setVisible(false); }, () -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			// As the new-drill dialog's cast starts it (DrillFiler.addEntity).
			cast.CastList troup = new cast.CastList();
			troup.load(csv.toString(), ",");
			troup.expandQuantities();
			troup.computeGroups(d.getDotList());
			OffstageTool tool = new OffstageTool(app.getHost(), app);
			tool.setSymbolSource(troup);
			app.getModel().getToolBar().runTool(tool, false);
			panel[0] = app.getModel().getToolView().getCenterPanel() != null;
			TestApp.button(app.getModel().getToolView(), "Cancel").doClick();
			panel[1] = app.getModel().getToolView().getCenterPanel() != null;
			size[0] = d.getPage(tool.getEndIndex()).size();
		});
		assertTrue(panel[0]);
		assertFalse(panel[1]);
		assertEquals(6, size[0]);
	}

	@Test
	void aSketchAddedToTheLibraryIsMadeOfSketchPoints() throws Exception {
		int[] points = new int[2];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			Drill library = Drill.createWithName(TestApp.home.resolve("lib.3ds").toString());
			d.setParentDrill(library);
			selectFirstShape();
			Drill added = app.getHost().getCursorLayer().insertSheet(app.getHost().getLabelLayer().current, "first");
			// The selected performers become the new entry's points; a Use places them as sketch points.
			for (app.drill.Performer p : added.getPage(added.getPageCount() - 1))
				points[p.isFailed() ? 1 : 0]++;
			d.setParentDrill(null);
		});
		assertEquals(0, points[0]);
		assertEquals(3, points[1]);
	}

	@Test
	void spiralAndFreeFormStartedUnderTheSketchLockTakeTheSketchIntervalAndHideTheAlignment() throws Exception {
		String[] seen = new String[2];
		TestApp.onEdt(() -> {
			TestApp.use("PointerTool");
			app.getModel().getScrollView().setSketchVisible(true);
			String[][] names = {{"SpiralTool", "spiralPanel", "controls"}, {"FreeFormTool", "freeFormPanel", "curveOptions"}};
			for (int i = 0; i < 2; i++) {
				ToolButton tool = TestApp.use(names[i][0]);
				Object spacing = TestApp.field(TestApp.field(tool, names[i][1]), names[i][2]);
				seen[i] = ((app.ui.SpacingPanel) spacing).getIntervalValue() + " " + ((Component) TestApp.field(spacing, "alignRow")).isVisible();
				((app.tool.DrawTool) tool).cancelInteraction();
			}
			app.getModel().getScrollView().setSketchVisible(false);
			TestApp.use("PointerTool");
		});
		// Both asked whether the drill file is read-only, not whether the stage sketches.
		assertEquals("2.0 false", seen[0]);
		assertEquals("3.0 false", seen[1]);
	}

	@Test
	void aUsedLibrarySketchIsAddedAsSketchPointsAndLeavesThePerformers() throws Exception {
		int[] points = new int[2];
		Object[] sketch = new Object[1];
		TestApp.answering(w -> {
			if (w instanceof app.tool.UseSketchDialog) TestApp.button(w, "Use").doClick();
			else if (w instanceof app.dialogs.SketchSegmentDialog) w.setVisible(false);
		}, () -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			d.setParentDrill(Drill.createWithName(TestApp.home.resolve("lib3.3ds").toString()));
			selectFirstShape();
			app.getHost().getCursorLayer().insertSheet(app.getHost().getLabelLayer().current, "first");
			ToolButton tool = TestApp.use("SketchLibTool");
			TestApp.button(app.getModel().getToolView(), "Use").doClick();
			for (app.drill.Performer p : d.getPage(tool.getEndIndex())) points[p.isFailed() ? 1 : 0]++;
			// With performers 4-6 selected the Sketch tool loads the used sketch at once.
			TestApp.use("PointerTool");
			TestApp.drag(app.getModel().getScrollView().getCanvas(), 245, 85, 275, 115);
			sketch[0] = TestApp.field(TestApp.use("SketchTool"), "activeSketch");
			TestApp.use("PointerTool");
			d.setParentDrill(null);
			TestApp.cast(6, 100, 100);
		});
		// Performers 1-3 stay performers; the sketch's three points come beside them.
		assertEquals(6, points[0]);
		assertEquals(3, points[1]);
		assertEquals(3, ((TrackList) sketch[0]).size());
	}

	@Test
	void aSketchOfThisDrillIsLaidOutOnItsPerformersByTheSketchTool() throws Exception {
		int[] held = new int[2];
		float[][] xs = new float[2][3];
		TestApp.answering(w -> {
			if (w instanceof app.tool.UseSketchDialog) TestApp.button(w, "Use").doClick();
		}, () -> {
			TestApp.cast(6, 100, 100);
			Drill d = app.getHost().getDocument();
			d.setParentDrill(Drill.createWithName(TestApp.home.resolve("lib4.3ds").toString()));
			selectFirstShape();
			app.getHost().getCursorLayer().insertSheet(app.getHost().getLabelLayer().current, "first");
			// The performers, ids 1-6 as the sketch's points, now stand lower down; the sketch is used.
			TestApp.cast(6, 100, 300);
			TestApp.use("SketchLibTool");
			TestApp.button(app.getModel().getToolView(), "Use").doClick();
			TestApp.use("PointerTool");
			TestApp.drag(app.getModel().getScrollView().getCanvas(), 125, 285, 155, 315);
			for (app.drill.Performer p : app.getHost().getLabelLayer().current) held[p.isFailed() ? 1 : 0]++;
			SketchTool tool = (SketchTool) TestApp.use("SketchTool");
			tool.finishInteraction();
			int k = 0;
			for (app.drill.Performer p : d.getPage(tool.getEndIndex()))
				if (p.isFailed()) xs[1][k++] = p.position.x;
			for (int i = 0; i < 3; i++) xs[0][i] = d.getPage(tool.getEndIndex()).findById(i + 1).position.x;
			TestApp.use("PointerTool");
			d.setParentDrill(null);
			TestApp.cast(6, 100, 100);
		});
		// Performers 1-3 were selected (no sketch point stood for them) and stand on the points.
		assertEquals(3, held[0]);
		assertEquals(0, held[1]);
		java.util.Arrays.sort(xs[0]);
		java.util.Arrays.sort(xs[1]);
		for (int i = 0; i < 3; i++)
			assertEquals(xs[1][i], xs[0][i], 0.01f);
	}

	@Test
	void closingTheDeleteSketchQuestionKeepsTheSketchInTheLibrary() throws Exception {
		int[] pages = new int[2];
		// The question is closed from its title bar, as a user may instead of answering No.
		TestApp.answering(w -> {
			if (w instanceof R.MessageDialog) w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
		}, () -> {
			Drill d = app.getHost().getDocument();
			Drill library = Drill.createWithName(TestApp.home.resolve("lib2.3ds").toString());
			d.setParentDrill(library);
			selectFirstShape();
			app.getHost().getCursorLayer().insertSheet(app.getHost().getLabelLayer().current, "first");
			pages[0] = library.getPageCount();
			TestApp.use("SketchLibTool");
			TestApp.button(app.getModel().getToolView(), "x").doClick();
			pages[1] = library.getPageCount();
			TestApp.use("PointerTool");
			d.setParentDrill(null);
		});
		// Only No kept it: a closed question deleted the sketch and saved the library.
		assertEquals(1, pages[0]);
		assertEquals(1, pages[1]);
	}
}
