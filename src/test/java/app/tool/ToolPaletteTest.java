package app.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.core.EditorSetup;
import app.core.LicenseManager;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Performer;
import analysis.grid.PlotModel;
import model2.SelectionManager;
import render3d.TestApp;
import status.EditSession;

/**
 * The palette is filled behind the licence gates; a press on a tool starts it with its panel in
 * the tool host and an undoable edit, and finishing commits the edit; the pointer selects whole
 * shapes (every tool hears that selection change, the transform tools check their target then).
 */
class ToolPaletteTest {
	private static MainController app;

	/** Six performers in a row across the visible stage, on every page (in place of what earlier tests left): 1-3 form one shape, 4-6 another. */
	@BeforeAll
	static void cast() throws Exception {
		app = TestApp.app();
		TestApp.onEdt(ToolPaletteTest::rowOfSix);
	}

	private static void rowOfSix() {
		Drill d = app.getHost().getDocument();
		PlotModel plot = app.getHost().getViewport();
		for (int pg = 0; pg < d.getPerformerCount(); pg++) {
			d.getPerformer(pg).removeAllElements();
			for (int i = 1; i <= 6; i++) {
				Performer p = new Performer();
				p.setIdShort((short) i);
				p.setCurrentShape(null, i <= 3 ? 1 : 2);
				p.moveTo(plot.toPlotCoords(new Point(100 + 40 * i, 100)));
				d.getPerformer(pg).addItem(p);
			}
		}
		app.getHost().fireLoaded();
	}

	private static ToolButton tool(String name) {
		for (Object t : app.getModel().getToolBar().getTools())
			if (((ToolButton) t).getToolName().equals(name)) return (ToolButton) t;
		throw new AssertionError("no " + name + " on the palette");
	}

	private static void press(ToolButton t) {
		t.handleMouse(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	private static void click(java.awt.Component canvas, int x, int y) {
		for (java.awt.event.MouseListener l : canvas.getMouseListeners()) {
			l.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
			l.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
		}
	}

	private static List<String> names() {
		List<String> names = new ArrayList<>();
		for (Object t : app.getModel().getToolBar().getTools())
			names.add(((ToolButton) t).getToolName());
		return names;
	}

	@Test
	void aLicenceWithoutTheGameSetGetsOnlyTheBasicTools() throws Exception {
		LicenseManager licence = app.getGameWindow();
		List<String> basic = new ArrayList<>();
		TestApp.onEdt(() -> {
			ToolPalette palette = app.getModel().getToolBar();
			EditorSetup setup = new EditorSetup(app);
			try {
				licence.setSNPrefix("3DJV");
				palette.clearTools();
				setup.setupEditorToolbar(app.getHost(), app);
				basic.addAll(names());
			} finally {
				licence.setSNPrefix("3DJPRO");
				palette.clearTools();
				setup.setupEditorToolbar(app.getHost(), app);
			}
		});
		assertTrue(basic.contains("PointerTool"));
		assertFalse(basic.contains("LineTool"));
		assertFalse(basic.contains("PushTool"));
		assertTrue(names().contains("LineTool"));
	}

	@Test
	void aPressedToolOpensItsPanelAndItsFinishCommitsTheEdit() throws Exception {
		EditSession history = app.getGamePanel();
		ToolButton line = tool("LineTool");
		int[] undo = new int[2];
		TestApp.onEdt(() -> {
			undo[0] = history.getUndoStack().size();
			press(line);
			assertTrue(line.isSelected());
			assertSame(line, app.getModel().getToolView().getTool());
			assertTrue(history.hasPendingSnapshot());
			line.finishInteraction();
			undo[1] = history.getUndoStack().size();
		});
		assertFalse(line.isSelected());
		assertEquals(undo[0] + 1, undo[1]);
	}

	@Test
	void thePointerSelectsWholeShapesForTheNextTool() throws Exception {
		ToolButton pointer = tool("PointerTool");
		SelectionManager overlay = app.getHost().getLabelLayer();
		List<Long> selected = new ArrayList<>();
		TestApp.onEdt(() -> {
			press(pointer);
			app.stride.ui.StageWindowPanel stage = app.getModel().getScrollView();
			// A box around performers 1 and 2 (x 140, 180) dragged on the stage canvas; 3 shares their shape.
			java.awt.Component canvas = stage.getCanvas();
			for (java.awt.event.MouseListener l : canvas.getMouseListeners())
				l.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0L, 0, 120, 80, 1, false, MouseEvent.BUTTON1));
			for (java.awt.event.MouseMotionListener l : canvas.getMouseMotionListeners())
				l.mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0L, 0, 200, 120, 1, false, MouseEvent.BUTTON1));
			for (java.awt.event.MouseListener l : canvas.getMouseListeners())
				l.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0L, 0, 200, 120, 1, false, MouseEvent.BUTTON1));
			for (Performer p : overlay.current)
				selected.add(p.getId());
			press(pointer);
			// The next tool starts on that selection: two clicks draw a line with a place for each.
			ToolButton line = tool("LineTool");
			press(line);
			selected.add((long) overlay.current.size());
			click(canvas, 100, 300);
			click(canvas, 300, 300);
			selected.add((long) app.getHost().getPerformerLayer().getCount());
			line.finishInteraction();
		});
		assertEquals(List.of(1L, 2L, 3L, 3L, 3L), selected);
	}

	/** A pointer box around performers 4 and 5 selects their whole shape (4-6); pressing the next tool ends the pointer. */
	private static void selectShapeTwo() {
		ToolButton pointer = tool("PointerTool");
		// A pointer still running from before is ended first, so it starts on the page as it is.
		if (pointer.isSelected())
			press(pointer);
		press(pointer);
		java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
		for (java.awt.event.MouseListener l : canvas.getMouseListeners())
			l.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0L, 0, 240, 80, 1, false, MouseEvent.BUTTON1));
		for (java.awt.event.MouseMotionListener l : canvas.getMouseMotionListeners())
			l.mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0L, 0, 320, 120, 1, false, MouseEvent.BUTTON1));
		for (java.awt.event.MouseListener l : canvas.getMouseListeners())
			l.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0L, 0, 320, 120, 1, false, MouseEvent.BUTTON1));
	}

	/** Positions of performers 4-6 on the tool's page, then puts them back in the row. */
	private static List<Performer> takeShapeTwo(ToolButton t) {
		List<Performer> moved = new ArrayList<>();
		PlotModel plot = app.getHost().getViewport();
		app.drill.Page page = app.getHost().getDocument().getPerformer(t.getEndIndex());
		for (int i = 4; i <= 6; i++) {
			Performer p = page.findById(i);
			moved.add(new Performer(p));
			p.moveTo(plot.toPlotCoords(new Point(100 + 40 * i, 100)));
		}
		return moved;
	}

	@Test
	void aShapeToolMovesTheSelectedPerformersOntoItsPlaces() throws Exception {
		List<Performer> moved = new ArrayList<>();
		float[] lineY = new float[1];
		TestApp.onEdt(() -> {
			selectShapeTwo();
			ToolButton line = tool("LineTool");
			press(line);
			java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
			click(canvas, 100, 300);
			click(canvas, 300, 300);
			line.finishInteraction();
			lineY[0] = app.getHost().getViewport().toPlotCoords(new Point(200, 100)).y;
			moved.addAll(takeShapeTwo(line));
		});
		// They left their row for the line drawn 200 px lower, one place each along it.
		for (Performer p : moved) {
			assertEquals(moved.get(0).position.y, p.position.y, 0.01f, "performer " + p.getId() + " on the line");
			assertTrue(Math.abs(p.position.y - lineY[0]) > 1f, "performer " + p.getId() + " moved");
		}
		assertTrue(moved.get(0).position.x < moved.get(1).position.x && moved.get(1).position.x < moved.get(2).position.x);
	}

	@Test
	void theRotateToolTurnsTheSelectedShape() throws Exception {
		List<Performer> moved = new ArrayList<>();
		TestApp.onEdt(() -> {
			selectShapeTwo();
			ToolButton rotate = tool("RotateTool");
			press(rotate);
			app.ui.ToolHost host = app.getModel().getToolView();
			assertTrue(rotate.isEnabled() && rotate.isSelected(), "rotate started");
			app.dallebex.RotateToolPanel panel = (app.dallebex.RotateToolPanel) host.getCenterPanel();
			panel.setAngleRadians(Math.PI / 2);
			host.logEvent("Angle");
			rotate.finishInteraction();
			moved.addAll(takeShapeTwo(rotate));
			// Back to the pointer, so a later tool that finishes returns to it and not to Rotate.
			press(tool("PointerTool"));
		});
		// The row turned a quarter about its centre: one column, 40 px apart as before.
		assertEquals(moved.get(0).position.x, moved.get(2).position.x, 0.01f);
		assertEquals(moved.get(0).position.distanceTo(moved.get(2).position),
				2 * moved.get(1).position.distanceTo(moved.get(2).position), 0.01f);
	}

	@Test
	void aMovementToolStaysOffWithoutASelectionAndIsNotReturnedTo() throws Exception {
		boolean[] state = new boolean[4];
		TestApp.onEdt(() -> {
			// Nothing selected: the counter-march and rotate buttons can't be pressed.
			app.getHost().fireLayoutChanged(new model2.CellSelection(app.getHost()));
			state[0] = tool("CounterMarchTool").isEnabled() || tool("RotateTool").isEnabled();
			selectShapeTwo();
			state[1] = tool("CounterMarchTool").isEnabled();
			ToolButton rotate = tool("RotateTool");
			press(rotate);
			rotate.finishInteraction();
			// The knife's finish returns to the tool before it only when that one can start.
			ToolButton knife = tool("KnifeTool");
			knife.select();
			knife.finishInteraction();
			state[2] = rotate.isSelected();
			state[3] = rotate.isEnabled();
		});
		assertFalse(state[0], "off with nothing selected");
		assertTrue(state[1], "on with a shape selected");
		assertEquals(state[3], state[2], "rotate restarted only if enabled");
		assertFalse(state[2]);
	}

	@Test
	void pushMovesThePerformersWithTheDraggedHandle() throws Exception {
		List<Performer> moved = new ArrayList<>();
		int[] handles = new int[1];
		TestApp.onEdt(() -> {
			selectShapeTwo();
			ToolButton push = tool("PushTool");
			press(push);
			model2.ElementList store = app.getHost().getHandleLayer();
			Point at = app.getHost().getViewport().toPixelCoords(store.itemAt(0));
			java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
			for (java.awt.event.MouseListener l : canvas.getMouseListeners())
				l.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0L, 0, at.x, at.y, 1, false, MouseEvent.BUTTON1));
			for (int dy = 20; dy <= 100; dy += 20)
				for (java.awt.event.MouseMotionListener l : canvas.getMouseMotionListeners())
					l.mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0L, 0, at.x, at.y + dy, 1, false, MouseEvent.BUTTON1));
			for (java.awt.event.MouseListener l : canvas.getMouseListeners())
				l.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0L, 0, at.x, at.y + 100, 1, false, MouseEvent.BUTTON1));
			// A count change (as a zoom's viewport update sends) maps the handles again, once.
			app.getHost().firePerformerCountChanged();
			handles[0] = store.size();
			push.finishInteraction();
			moved.addAll(takeShapeTwo(push));
			// Push leaves its performers as sketch points (not alive; see the report): a new row for the next tests.
			rowOfSix();
		});
		// One handle per performer (rebuilt, not piled up); the row moved down together.
		assertEquals(3, handles[0]);
		float row = app.getHost().getViewport().toPlotCoords(new Point(200, 100)).y;
		for (Performer p : moved) {
			assertEquals(moved.get(0).position.y, p.position.y, 0.01f);
			assertTrue(Math.abs(p.position.y - row) > 1f, "performer " + p.getId() + " moved");
		}
	}

	@Test
	void theOffstageToolLaysTheCastOutFromTheFieldCentre() throws Exception {
		List<app.geom.Vector2> places = new ArrayList<>();
		float[] spacing = new float[1];
		TestApp.onEdt(() -> {
			cast.CastList troup = new cast.CastList();
			for (String group : new String[] {"a", "a", "b", "b"})
				troup.addRow(new cast.CastMember(new app.drill.DrillRecord(0, "", "Tuba"), group));
			troup.computeGroups(app.getHost().getDocument().getDotList());
			app.tools.OffstageTool offstage = new app.tools.OffstageTool(app.getHost(), app);
			offstage.setSymbolSource(troup);
			app.getModel().getToolBar().runTool(offstage, false);
			for (Performer p : app.getHost().getPerformerLayer())
				places.add(new app.geom.Vector2(p.position));
			spacing[0] = app.getHost().getViewport().toPlotUnits(2f);
			offstage.deselect();
		});
		// Two rows of two, starting at the plot's origin (the field centre), 2 steps apart.
		assertEquals(4, places.size());
		assertEquals(0f, places.get(0).x, 0.01f);
		assertEquals(0f, places.get(0).y, 0.01f);
		assertEquals(spacing[0], places.get(0).distanceTo(places.get(1)), 0.01f);
	}

	@Test
	void theGateToolStartsOnTheSelectedShape() throws Exception {
		int[] handles = new int[1];
		boolean[] started = new boolean[1];
		TestApp.onEdt(() -> {
			ToolButton gate = tool("GateTool");
			// A gate needs a count range (here 0 to 1), as the timeline's markers send it.
			app.track.TrackEvent range = new app.track.TrackEvent(gate);
			range.setCounts(1, 0, 1);
			gate.applyRange(range);
			selectShapeTwo();
			press(gate);
			started[0] = gate.isSelected();
			handles[0] = app.getHost().getHandleLayer().size();
			gate.deselect();
		});
		// One gate handle per selected performer, and the pivot marker.
		assertTrue(started[0]);
		assertEquals(4, handles[0]);
	}

	@Test
	void theTraditionalToolMarchesTheSelectedShapeOverTheRange() throws Exception {
		List<Performer> moved = new ArrayList<>();
		int[] started = new int[2];
		float[] row = new float[3];
		TestApp.onEdt(() -> {
			ToolButton traditional = tool("TraditionalTool");
			app.track.TrackEvent range = new app.track.TrackEvent(traditional);
			range.setCounts(2, 0, 1);
			traditional.applyRange(range);
			selectShapeTwo();
			press(traditional);
			started[0] = app.getHost().getPerformerLayer().size();
			started[1] = app.getHost().getHandleLayer().size();
			// The panel's route field sends "Route" on each key; an empty route is a forward march.
			app.getModel().getToolView().logEvent("Route");
			traditional.finishInteraction();
			moved.addAll(takeShapeTwo(traditional));
			for (int i = 0; i < 3; i++)
				row[i] = app.getHost().getViewport().toPlotCoords(new Point(260 + 40 * i, 100)).x;
		});
		// One handle per performer of the shape; the shape marched off its row by the end count.
		assertEquals(3, started[0]);
		assertEquals(3, started[1]);
		assertTrue(Math.abs(moved.get(1).position.x - row[1]) > 0.5f);
	}

	@Test
	void theMorphToolFillsTheCountsBetweenTheStartAndTheEndShape() throws Exception {
		float[] x = new float[3];
		TestApp.onEdt(() -> {
			ToolButton morph = tool("MorphTool");
			app.track.TrackEvent range = new app.track.TrackEvent(morph);
			range.setCounts(2, 0, 1);
			morph.applyRange(range);
			app.drill.Page end = app.getHost().getDocument().getPerformer(2);
			x[0] = end.findById(4).position.x;
			end.findById(4).moveTo(end.findById(4).position.plus(new app.geom.Vector2(8, 0)));
			selectShapeTwo();
			press(morph);
			morph.finishInteraction();
			x[1] = app.getHost().getDocument().getPerformer(1).findById(4).position.x;
			x[2] = app.getHost().getDocument().getPerformer(0).findById(4).position.x;
			takeShapeTwo(morph);
			range.setCounts(1, 0, 1);
			morph.applyRange(range);
			takeShapeTwo(morph);
		});
		// Count 1 is half way from the start spot to the spot 8 units on at count 2; the start stays.
		assertEquals(x[0], x[2], 0.01f);
		assertEquals(x[0] + 4, x[1], 0.01f);
	}

	@Test
	void theSequentialTrackToolTakesAPerformerAndThePathAndFinishes() throws Exception {
		int[] layer = new int[1];
		float[] moved = new float[1];
		TestApp.onEdt(() -> {
			ToolButton seq = tool("SequentialTrackTool");
			app.track.TrackEvent range = new app.track.TrackEvent(seq);
			range.setCounts(2, 0, 1);
			seq.applyRange(range);
			selectShapeTwo();
			press(seq);
			layer[0] = app.getHost().getPerformerLayer().size();
			java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
			click(canvas, 260, 100);
			click(canvas, 260, 300);
			seq.finishInteraction();
			for (Performer p : takeShapeTwo(seq))
				moved[0] += Math.abs(p.position.y - app.getHost().getViewport().toPlotCoords(new Point(0, 100)).y);
		});
		// The layer holds the selected shape; choosing a performer and a path point moves it along the path.
		assertEquals(3, layer[0]);
		assertTrue(moved[0] > 1f, "moved " + moved[0]);
	}

	@Test
	void theObliqueToolStartsOnTheSelectionAndTakesPathPoints() throws Exception {
		int[] handles = new int[1];
		TestApp.onEdt(() -> {
			ToolButton oblique = tool("ObliqueTool");
			app.track.TrackEvent range = new app.track.TrackEvent(oblique);
			range.setCounts(2, 0, 1);
			oblique.applyRange(range);
			selectShapeTwo();
			press(oblique);
			click(app.getModel().getScrollView().getCanvas(), 300, 300);
			handles[0] = app.getHost().getHandleLayer().size();
			oblique.deselect();
		});
		// The path starts at the shape's lead performer and takes the clicked point, both as handles on the stage.
		assertEquals(2, handles[0]);
	}

	@Test
	void theStaggerToolStartsWithAMarkerPerSelectedPerformer() throws Exception {
		int[] markers = new int[1];
		TestApp.onEdt(() -> {
			ToolButton stagger = tool("StaggerTool");
			app.track.TrackEvent range = new app.track.TrackEvent(stagger);
			range.setCounts(2, 0, 1);
			stagger.applyRange(range);
			selectShapeTwo();
			press(stagger);
			markers[0] = app.getHost().getHandleLayer().size();
			stagger.deselect();
		});
		assertEquals(3, markers[0]);
	}

	@Test
	void theTrackToolMovesTheShapeAlongThePathWithoutAddingPerformers() throws Exception {
		List<Performer> moved = new ArrayList<>();
		int[] onPage = new int[1];
		TestApp.onEdt(() -> {
			ToolButton track = tool("TrackTool");
			app.track.TrackEvent range = new app.track.TrackEvent(track);
			range.setCounts(2, 0, 1);
			track.applyRange(range);
			selectShapeTwo();
			press(track);
			java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
			click(canvas, 400, 200);
			click(canvas, 400, 300);
			track.finishInteraction();
			onPage[0] = app.getHost().getDocument().getPerformer(2).size();
			moved.addAll(takeShapeTwo(track));
		});
		// The row went the path's 100 px down by the end count, and the page still holds its six.
		assertEquals(6, onPage[0]);
		PlotModel plot = app.getHost().getViewport();
		float drop = plot.toPlotCoords(new Point(200, 200)).y - plot.toPlotCoords(new Point(200, 100)).y;
		for (Performer p : moved)
			assertEquals(plot.toPlotCoords(new Point(200, 100)).y + drop, p.position.y, 0.2f);
	}
}
