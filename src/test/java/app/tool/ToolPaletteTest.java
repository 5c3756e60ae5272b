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
		for (int pg = 0; pg < d.getPageCount(); pg++) {
			d.getPage(pg).removeAllElements();
			for (int i = 1; i <= 6; i++) {
				Performer p = new Performer();
				p.setIdShort((short) i);
				p.setCurrentShape(null, i <= 3 ? 1 : 2);
				p.moveTo(plot.toPlotCoords(new Point(100 + 40 * i, 100)));
				d.getPage(pg).addItem(p);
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

	private static void click(int x, int y) {
		java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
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
	void theDetachedPalettesWindowRunsItsToolsAndViewToolPaletteShowsItAgainAfterItIsClosed() throws Exception {
		boolean[] state = new boolean[3];
		int[] windows = new int[1];
		render3d.MainWindow menus = TestApp.frame().menuBar;
		TestApp.onEdt(() -> {
			ToolPalette palette = app.getModel().getToolBar();
			java.awt.Container dock = palette.getParent();
			// A drill load ends the running tool (DrillFiler.confirmAndLoad) and calls no resume.
			palette.pause();
			menus.refreshMenus();
			// Each settings change with the palette detached detaches it again (MainPanelManager.onPreferencesChanged).
			palette.detach();
			palette.detach();
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof ToolWindow && w.isShowing()) windows[0]++;
			java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(palette);
			ToolButton pointer = tool("PointerTool");
			if (pointer.isSelected())
				press(pointer);
			press(pointer);
			state[0] = pointer.isSelected();
			press(pointer);
			window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
			state[1] = window.isShowing();
			TestApp.menuItem("ToolPalette").doClick();
			state[2] = window.isShowing();
			window.dispose();
			dock.add(palette);
		});
		assertEquals(1, windows[0]);
		assertTrue(state[0], "the pointer started from the window");
		assertFalse(state[1], "closed");
		assertTrue(state[2], "shown again");
	}

	@Test
	void theFloatedPaletteMovedIntoTheConsoleTakesItsWindowAway() throws Exception {
		boolean[] showing = new boolean[1];
		TestApp.onEdt(() -> {
			ToolPalette palette = app.getModel().getToolBar();
			// Preferences > Float, then Show the tool palette off: into the console.
			palette.detach();
			java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(palette);
			app.getModel().detachToolBar();
			showing[0] = window.isShowing();
			app.getModel().reattachToolPanel();
		});
		assertFalse(showing[0]);
	}

	@Test
	void thePaletteBackFromTheConsoleTakesTheOrientationOfTheSettings() throws Exception {
		int[] second = new int[2];
		TestApp.onEdt(() -> {
			app.getSessionState().setDisplayString("ToolBarOrientation", "vert");
			try {
				// Preferences > Show the tool palette off and on again: into the console and back.
				app.getModel().detachToolBar();
				app.getModel().reattachToolPanel();
				ToolButton b = (ToolButton) app.getModel().getToolBar().getTools().elementAt(1);
				second[0] = b.getX();
				second[1] = b.getY();
			} finally {
				app.getSessionState().setDisplayString("ToolBarOrientation", "horz");
				app.getModel().getToolBar().loadSettings();
			}
		});
		// Vertical: the first row's second tool stands below the first.
		assertEquals(0, second[0]);
		assertTrue(second[1] > 0);
	}

	@Test
	void theDockedPaletteHoldsEveryButtonOfItsWidestRow() throws Exception {
		List<String> clipped = new ArrayList<>();
		TestApp.onEdt(() -> {
			ToolPalette palette = app.getModel().getToolBar();
			palette.layoutTools();
			palette.validate();
			for (Object t : palette.getTools()) {
				ToolButton b = (ToolButton) t;
				if (b.isVisible() && b.getX() + b.getWidth() > b.getParent().getWidth())
					clipped.add(b.getToolName());
			}
		});
		assertEquals(List.of(), clipped);
	}

	@Test
	void aPressedToolOpensItsPanelAndItsFinishCommitsTheEdit() throws Exception {
		EditSession history = app.getEditSession();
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
	void theStagesHandGivesTheRunningToolItsCursorBack() throws Exception {
		app.stride.ui.StageWindowPanel stage = app.getModel().getScrollView();
		java.awt.Component glass = (java.awt.Component) TestApp.field(stage, "glass");
		int[] cursor = new int[1];
		TestApp.onEdt(() -> {
			if (!tool("PointerTool").isSelected()) press(tool("PointerTool"));
			for (int i = 0; i < 2; i++)
				for (java.awt.event.MouseListener l : stage.handSwitch.getMouseListeners())
					l.mousePressed(new MouseEvent(stage.handSwitch, MouseEvent.MOUSE_PRESSED, 0L, 0, 3, 3, 1, false, MouseEvent.BUTTON1));
			cursor[0] = glass.getCursor().getType();
			press(tool("PointerTool"));
		});
		assertEquals(java.awt.Cursor.CROSSHAIR_CURSOR, cursor[0]);
	}

	@Test
	void theRewriteGuidesEndsFollowAZoom() throws Exception {
		Object[] seen = new Object[2];
		TestApp.onEdt(() -> {
			PlotModel plot = app.getHost().getViewport();
			app.drill.Page row = app.getHost().getDocument().getPage(0);
			app.handles.TwoPointMeasure guide = new app.handles.TwoPointMeasure(app.getHost(), row.getItem(1).position);
			guide.setEndpoints(row.getItem(0), row.getItem(1), row.getItem(2));
			plot.adjustSize(20);
			guide.refreshLocation();
			java.awt.Rectangle oval = (java.awt.Rectangle) TestApp.field(guide, "endHandle");
			seen[0] = new Point(oval.x + oval.width / 2, oval.y + oval.height / 2);
			seen[1] = plot.toPixelCoords(row.getItem(2).position);
			plot.adjustSize(-20);
		});
		assertEquals(seen[1], seen[0]);
	}

	@Test
	void thePointerSelectsWholeShapesForTheNextTool() throws Exception {
		ToolButton pointer = tool("PointerTool");
		SelectionManager overlay = app.getHost().getLabelLayer();
		List<Long> selected = new ArrayList<>();
		TestApp.onEdt(() -> {
			// A box around performers 1 and 2 (x 140, 180) dragged on the stage canvas; 3 shares their shape.
			selectBox(120, 200);
			for (Performer p : overlay.current)
				selected.add(p.getId());
			press(pointer);
			// The next tool starts on that selection: two clicks draw a line with a place for each.
			ToolButton line = tool("LineTool");
			press(line);
			selected.add((long) overlay.current.size());
			click(100, 300);
			click(300, 300);
			selected.add((long) app.getHost().getPerformerLayer().getCount());
			line.finishInteraction();
		});
		assertEquals(List.of(1L, 2L, 3L, 3L, 3L), selected);
	}

	/** A pointer box around performers 4 and 5 selects their whole shape (4-6); pressing the next tool ends the pointer. */
	private static void selectShapeTwo() {
		selectBox(240, 320);
	}

	/** A pointer drag on the stage canvas from x0,80 to x1,120 (the row is at y 100). */
	private static void selectBox(int x0, int x1) {
		ToolButton pointer = tool("PointerTool");
		// A pointer still running from before is ended first, so it starts on the page as it is.
		if (pointer.isSelected())
			press(pointer);
		press(pointer);
		drag(x0, 80, x1, 120, 1);
	}

	/** A press at x0,y0, drags in the given number of steps to x1,y1 and a release there, on the stage canvas. */
	private static void drag(int x0, int y0, int x1, int y1, int steps) {
		java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
		for (java.awt.event.MouseListener l : canvas.getMouseListeners())
			l.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0L, 0, x0, y0, 1, false, MouseEvent.BUTTON1));
		for (int k = 1; k <= steps; k++)
			for (java.awt.event.MouseMotionListener l : canvas.getMouseMotionListeners())
				l.mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0L, 0, x0 + (x1 - x0) * k / steps, y0 + (y1 - y0) * k / steps, 1, false, MouseEvent.BUTTON1));
		for (java.awt.event.MouseListener l : canvas.getMouseListeners())
			l.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0L, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
	}

	/** Positions of performers 4-6 on the tool's page, then puts them back in the row. */
	private static List<Performer> takeShapeTwo(ToolButton t) {
		List<Performer> moved = new ArrayList<>();
		PlotModel plot = app.getHost().getViewport();
		app.drill.Page page = app.getHost().getDocument().getPage(t.getEndIndex());
		for (int i = 4; i <= 6; i++) {
			Performer p = page.findById(i);
			moved.add(new Performer(p));
			p.moveTo(plot.toPlotCoords(new Point(100 + 40 * i, 100)));
		}
		return moved;
	}

	/** Moves performers 4-6 eight units down on the given page, so the end shape differs from the start. */
	private static void lowerShapeTwo(int page) {
		app.drill.Page end = app.getHost().getDocument().getPage(page);
		for (int i = 4; i <= 6; i++)
			end.findById(i).moveTo(end.findById(i).position.plus(new app.geom.Vector2(0, 8)));
	}

	/** Gives the tool the counts 0 to end, as the timeline's markers send them. */
	private static void range(ToolButton t, int end) {
		app.track.TrackEvent range = new app.track.TrackEvent(t);
		range.setCounts(end, 0, 1);
		t.applyRange(range);
	}

	/** The counts 0 to end, a pointer selection of shape two, then a press on the tool. */
	private static ToolButton startOnShapeTwo(String name, int end) {
		ToolButton t = tool(name);
		range(t, end);
		selectShapeTwo();
		press(t);
		return t;
	}

	@Test
	void aShapeToolMovesTheSelectedPerformersOntoItsPlaces() throws Exception {
		List<Performer> moved = new ArrayList<>();
		float[] lineY = new float[1];
		TestApp.onEdt(() -> {
			selectShapeTwo();
			ToolButton line = tool("LineTool");
			press(line);
			click(100, 300);
			click(300, 300);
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
			// A drag on the field away from the handles turns nothing (it threw).
			drag(400, 300, 450, 350, 2);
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
	void theArrowKeysTurnTheRunningRotateAndLeaveWithIt() throws Exception {
		List<Performer> moved = new ArrayList<>();
		boolean[] bound = new boolean[2];
		TestApp.onEdt(() -> {
			selectShapeTwo();
			ToolButton rotate = tool("RotateTool");
			press(rotate);
			app.ui.ToolHost host = app.getModel().getToolView();
			javax.swing.KeyStroke right = javax.swing.KeyStroke.getKeyStroke("RIGHT");
			Object key = host.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).get(right);
			bound[0] = key != null;
			// A key pressed anywhere in the window, as Swing hands it to the binding: each Right turns 5 degrees.
			for (int k = 0; k < 2; k++)
				javax.swing.SwingUtilities.notifyAction(host.getActionMap().get(key), right, new java.awt.event.KeyEvent(host,
						java.awt.event.KeyEvent.KEY_PRESSED, 0L, 0, java.awt.event.KeyEvent.VK_RIGHT, java.awt.event.KeyEvent.CHAR_UNDEFINED), host, 0);
			rotate.finishInteraction();
			bound[1] = host.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).get(right) != null;
			moved.addAll(takeShapeTwo(rotate));
			press(tool("PointerTool"));
		});
		assertTrue(bound[0]);
		assertFalse(bound[1], "unbound at the finish");
		app.geom.Vector2 row = moved.get(2).position.minus(moved.get(0).position);
		assertEquals(10.0, Math.abs(Math.toDegrees(Math.atan2(row.y, row.x))), 0.5);
	}

	@Test
	void editUndoPutsTheFinishedToolsPagesBackAndStartsItAgainWithItsPanel() throws Exception {
		float[] y = new float[2];
		boolean[] again = new boolean[3];
		TestApp.onEdt(() -> {
			selectShapeTwo();
			ToolButton rotate = tool("RotateTool");
			press(rotate);
			app.ui.ToolHost host = app.getModel().getToolView();
			((app.dallebex.RotateToolPanel) host.getCenterPanel()).setAngleRadians(Math.PI / 2);
			host.logEvent("Angle");
			rotate.finishInteraction();
			app.drill.Page end = app.getHost().getDocument().getPage(rotate.getEndIndex());
			y[0] = end.findById(4).position.y - end.findById(6).position.y;
			TestApp.menuItem("Undo").doClick();
			end = app.getHost().getDocument().getPage(rotate.getEndIndex());
			y[1] = end.findById(4).position.y - end.findById(6).position.y;
			// UndoSnapshot.applyState selects the tool that made the edit again.
			again[0] = rotate.isSelected();
			again[1] = host.getTool() == rotate && host.getCenterPanel() instanceof app.dallebex.RotateToolPanel;
			again[2] = app.getEditSession().hasPendingSnapshot();
			press(rotate);
			rowOfSix();
			press(tool("PointerTool"));
		});
		assertTrue(Math.abs(y[0]) > 1f, "turned");
		assertEquals(0f, y[1], 0.01f, "back in the row");
		assertTrue(again[0] && again[1] && again[2], "running again on an undoable edit");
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
	void toolsSwitchedOnAgainFollowTheSelection() throws Exception {
		boolean[] on = new boolean[2];
		TestApp.onEdt(() -> {
			ToolPalette palette = app.getModel().getToolBar();
			// As the Rewrite Drill panel does while it is open, with nothing selected.
			app.getHost().fireLayoutChanged(new model2.CellSelection(app.getHost()));
			palette.setToolsEnabled(false);
			palette.setToolsEnabled(true);
			on[0] = tool("RotateTool").isEnabled();
			on[1] = tool("PointerTool").isEnabled();
		});
		assertFalse(on[0], "rotate stays off with nothing selected (it threw when pressed)");
		assertTrue(on[1]);
	}

	@Test
	void pushMovesThePerformersWithTheDraggedHandle() throws Exception {
		List<Performer> moved = new ArrayList<>();
		int[] handles = new int[1];
		float[] reverted = new float[2];
		TestApp.onEdt(() -> {
			selectShapeTwo();
			ToolButton push = tool("PushTool");
			press(push);
			model2.ElementList store = app.getHost().getHandleLayer();
			Point at = app.getHost().getViewport().toPixelCoords(store.itemAt(0));
			drag(at.x, at.y, at.x, at.y + 100, 5);
			// A count change (as a zoom's viewport update sends) maps the handles again, once.
			app.getHost().firePerformerCountChanged();
			handles[0] = store.size();
			// The panel's Revert puts the end page back as it was when the tool started; a second drag is kept.
			app.drill.Page end = app.getHost().getDocument().getPage(push.getEndIndex());
			float dragged = end.findById(4).position.y;
			app.getModel().getToolView().logEvent("Revert");
			reverted[0] = end.findById(4).position.y - dragged;
			reverted[1] = end.findById(4).position.y - app.getHost().getViewport().toPlotCoords(new Point(260, 100)).y;
			at = app.getHost().getViewport().toPixelCoords(store.itemAt(0));
			drag(at.x, at.y, at.x, at.y + 100, 5);
			push.finishInteraction();
			moved.addAll(takeShapeTwo(push));
			// Push wrote the counts between too: a fresh row for the next tests.
			rowOfSix();
		});
		// One handle per performer (rebuilt, not piled up); the row moved down together.
		assertEquals(3, handles[0]);
		assertTrue(reverted[0] < -1f, "reverted by " + reverted[0]);
		assertEquals(0f, reverted[1], 0.01f);
		float row = app.getHost().getViewport().toPlotCoords(new Point(200, 100)).y;
		for (Performer p : moved) {
			assertEquals(moved.get(0).position.y, p.position.y, 0.01f);
			assertTrue(Math.abs(p.position.y - row) > 1f, "performer " + p.getId() + " moved");
		}
	}

	@Test
	void aSecondPressOnARunningToolCancelsItAndPutsThePagesBack() throws Exception {
		float[] y = new float[3];
		TestApp.onEdt(() -> {
			rowOfSix();
			selectShapeTwo();
			ToolButton push = tool("PushTool");
			press(push);
			app.drill.Page end = app.getHost().getDocument().getPage(push.getEndIndex());
			y[0] = end.findById(5).position.y;
			Point at = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(0));
			drag(at.x, at.y, at.x, at.y + 100, 5);
			y[1] = end.findById(5).position.y;
			press(push);
			y[2] = app.getHost().getDocument().getPage(push.getEndIndex()).findById(5).position.y;
		});
		assertTrue(Math.abs(y[1] - y[0]) > 1f, "dragged");
		assertEquals(y[0], y[2], 0.01f);
	}

	@Test
	void pushStartsAsACompoundMoveWhenTheEndShapeDiffers() throws Exception {
		boolean[] started = new boolean[1];
		TestApp.onEdt(() -> {
			rowOfSix();
			lowerShapeTwo(2);
			ToolButton push = startOnShapeTwo("PushTool", 2);
			started[0] = push.isSelected();
			push.deselect();
			rowOfSix();
		});
		assertTrue(started[0]);
	}

	@Test
	void shiftAllMovesEveryPerformerWithTheDraggedHandle() throws Exception {
		float[] drop = new float[2];
		TestApp.onEdt(() -> {
			rowOfSix();
			selectShapeTwo();
			press(tool("PointerTool"));
			new app.dialogs3.DrillUnlockerOpener(app.getHost(), app.getHost().getDocument(), app, 0, 2);
			ToolButton job = (ToolButton) app.getModel().getToolView().getTool();
			Point at = app.getHost().getViewport().toPixelCoords(app.getHost().getHandleLayer().itemAt(0));
			drag(at.x, at.y, at.x, at.y + 100, 5);
			job.finishInteraction();
			app.drill.Page end = app.getHost().getDocument().getPage(2);
			float row = app.getHost().getViewport().toPlotCoords(new Point(0, 100)).y;
			drop[0] = end.findById(4).position.y - row;
			drop[1] = end.findById(6).position.y - row;
			rowOfSix();
		});
		// The handles take drags; the end page's performers all moved down by the same amount.
		assertTrue(drop[0] > 1f, "moved " + drop[0]);
		assertEquals(drop[0], drop[1], 0.01f);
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
			// A gate needs a count range (here 0 to 1).
			ToolButton gate = startOnShapeTwo("GateTool", 1);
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
			ToolButton traditional = startOnShapeTwo("TraditionalTool", 2);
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
		float[] y = new float[1];
		TestApp.onEdt(() -> {
			rowOfSix();
			app.drill.Page end = app.getHost().getDocument().getPage(2);
			x[0] = end.findById(4).position.x;
			end.findById(4).moveTo(end.findById(4).position.plus(new app.geom.Vector2(8, 0)));
			ToolButton morph = startOnShapeTwo("MorphTool", 2);
			// The panel's "Curved path" box: on, performer 4 swings about the shape's centre; off, it goes straight.
			javax.swing.AbstractButton curved = (javax.swing.AbstractButton) withListener(app.getModel().getToolView().getCenterPanel(), "CurvedPathListener");
			if (!curved.isSelected())
				curved.doClick();
			y[0] = app.getHost().getDocument().getPage(1).findById(4).position.y - app.getHost().getDocument().getPage(0).findById(4).position.y;
			curved.doClick();
			morph.finishInteraction();
			x[1] = app.getHost().getDocument().getPage(1).findById(4).position.x;
			x[2] = app.getHost().getDocument().getPage(0).findById(4).position.x;
			takeShapeTwo(morph);
			range(morph, 1);
			takeShapeTwo(morph);
		});
		assertTrue(Math.abs(y[0]) > 1f, "off the row by " + y[0]);
		// Count 1 is half way from the start spot to the spot 8 units on at count 2; the start stays.
		assertEquals(x[0], x[2], 0.01f);
		assertEquals(x[0] + 4, x[1], 0.01f);
	}

	@Test
	void theSequentialTrackToolTakesAPerformerAndThePathAndFinishes() throws Exception {
		int[] layer = new int[1];
		float[] moved = new float[1];
		TestApp.onEdt(() -> {
			ToolButton seq = startOnShapeTwo("SequentialTrackTool", 2);
			layer[0] = app.getHost().getPerformerLayer().size();
			click(260, 100);
			click(260, 300);
			seq.finishInteraction();
			for (Performer p : takeShapeTwo(seq))
				moved[0] += Math.abs(p.position.y - app.getHost().getViewport().toPlotCoords(new Point(0, 100)).y);
		});
		// The layer holds the selected shape; choosing a performer and a path point moves it along the path.
		assertEquals(3, layer[0]);
		assertTrue(moved[0] > 1f, "moved " + moved[0]);
	}

	@Test
	void theObliqueToolMovesTheShapeAlongItsPathOnThePages() throws Exception {
		int[] handles = new int[1];
		List<Performer> moved = new ArrayList<>();
		TestApp.onEdt(() -> {
			// The path runs through the lead's places on the counts between: a fresh row for them.
			rowOfSix();
			ToolButton oblique = startOnShapeTwo("ObliqueTool", 2);
			click(300, 300);
			handles[0] = app.getHost().getHandleLayer().size();
			// The three stride fields start empty (a stride of 0 moves nothing): 6 to 5 each.
			typeStrides(app.getModel().getToolView().getCenterPanel());
			oblique.finishInteraction();
			moved.addAll(takeShapeTwo(oblique));
		});
		// The path starts at the shape's lead performer and takes the clicked point, both as handles on the stage.
		assertEquals(2, handles[0]);
		// By the end count each performer has stepped along the path: the lead down towards the point, the others after it.
		float row = app.getHost().getViewport().toPlotCoords(new Point(0, 100)).y;
		assertTrue(moved.get(2).position.y - row > 1f, "lead " + moved.get(2).position);
		assertTrue(moved.get(0).position.x > app.getHost().getViewport().toPlotCoords(new Point(260, 100)).x + 1f);
	}

	private static void typeStrides(java.awt.Component c) {
		if (c instanceof app.ui.ArrowKeyPanel)
			((app.ui.ArrowKeyPanel) c).setText("6");
		if (c instanceof java.awt.Container)
			for (java.awt.Component k : ((java.awt.Container) c).getComponents())
				typeStrides(k);
	}

	@Test
	void theStaggerToolStartsThePerformersOneCountApart() throws Exception {
		int[] markers = new int[1];
		float[][] y = new float[5][];
		TestApp.onEdt(() -> {
			lowerShapeTwo(4);
			ToolButton stagger = startOnShapeTwo("StaggerTool", 4);
			markers[0] = app.getHost().getHandleLayer().size();
			// A step-off of 1 in the panel: each performer sets off one count after the one before.
			javax.swing.JTextField stepOff = (javax.swing.JTextField) withListener(app.getModel().getToolView().getCenterPanel(), "StepOffKeyListener");
			stepOff.setText("1");
			for (java.awt.event.KeyListener l : stepOff.getKeyListeners())
				l.keyReleased(new java.awt.event.KeyEvent(stepOff, java.awt.event.KeyEvent.KEY_RELEASED, 0L, 0, java.awt.event.KeyEvent.VK_1, '1'));
			stagger.finishInteraction();
			for (int pg = 0; pg <= 4; pg++) {
				y[pg] = new float[3];
				for (int i = 4; i <= 6; i++)
					y[pg][i - 4] = app.getHost().getDocument().getPage(pg).findById(i).position.y;
			}
			rowOfSix();
		});
		assertEquals(3, markers[0]);
		// Count 1: only the first has moved; count 2: the second too; count 3: all three; count 4: all arrived.
		assertTrue(y[1][0] > y[0][0] && y[1][1] == y[0][1] && y[1][2] == y[0][2]);
		assertTrue(y[2][1] > y[0][1] && y[2][2] == y[0][2]);
		assertTrue(y[3][2] > y[0][2]);
		assertEquals(y[4][0], y[4][2], 0.01f);
	}

	/** The control in a tool panel that carries a listener of the given class (action, mouse or key). */
	private static java.awt.Component withListener(java.awt.Component c, String listener) {
		if (c instanceof javax.swing.AbstractButton)
			for (Object l : ((javax.swing.AbstractButton) c).getActionListeners())
				if (l.getClass().getSimpleName().equals(listener)) return c;
		for (Object l : c.getMouseListeners())
			if (l.getClass().getSimpleName().equals(listener)) return c;
		for (Object l : c.getKeyListeners())
			if (l.getClass().getSimpleName().equals(listener)) return c;
		if (c instanceof java.awt.Container)
			for (java.awt.Component k : ((java.awt.Container) c).getComponents())
				if (withListener(k, listener) != null) return withListener(k, listener);
		return null;
	}

	@Test
	void theFixedFloatMarkerAndIntervalLockLayTheCountsAgain() throws Exception {
		float[] v = new float[3];
		TestApp.onEdt(() -> {
			rowOfSix();
			ToolButton fixed = tool("FixedFloatTool");
			range(fixed, 2);
			// The shape stands over the counts when it is selected, so the button is on; then its end is bent.
			selectShapeTwo();
			app.drill.Page end = app.getHost().getDocument().getPage(2);
			end.findById(6).moveTo(end.findById(6).position.plus(new app.geom.Vector2(0, 8)));
			press(fixed);
			app.drill.Page between = app.getHost().getDocument().getPage(1);
			List<Performer> before = new ArrayList<>();
			for (int i = 4; i <= 6; i++)
				before.add(new Performer(between.findById(i)));
			// The float marker sits on the middle performer (5); dragged onto 6, the counts are laid out from 6.
			Point six = app.getHost().getViewport().toPixelCoords(end.findById(6).position);
			drag(300, 100, six.x, six.y, 4);
			for (Performer p : before)
				v[0] += p.position.distanceTo(between.findById(p.getId()).position);
			// Interval lock: the end keeps the start's intervals from one end of the shape, which stays.
			app.geom.Vector2 none = new app.geom.Vector2(0, 0), four = end.findById(4).position.plus(none), six0 = end.findById(6).position.plus(none);
			((javax.swing.AbstractButton) withListener(app.getModel().getToolView().getCenterPanel(), "IntervalLockListener")).doClick();
			v[1] = Math.min(four.distanceTo(end.findById(4).position), six0.distanceTo(end.findById(6).position));
			float step = app.getHost().getDocument().getPage(0).findById(4).position.distanceTo(app.getHost().getDocument().getPage(0).findById(5).position);
			v[2] = Math.abs(end.findById(4).position.distanceTo(end.findById(5).position) - step)
					+ Math.abs(end.findById(5).position.distanceTo(end.findById(6).position) - step);
			fixed.deselect();
			rowOfSix();
		});
		assertTrue(v[0] > 0.1f, "count 1 moved " + v[0]);
		assertEquals(0f, v[1], 0.01f);
		assertEquals(0f, v[2], 0.01f);
	}

	@Test
	void boxSelectSelectsWhatTheBoxEnclosesOverADragOfManySteps() throws Exception {
		List<Long> selected = new ArrayList<>();
		TestApp.onEdt(() -> {
			rowOfSix();
			ToolButton box = tool("BoxSelTool");
			press(box);
			// Performers 1-3 stand at x 140, 180, 220; every drag step and the release test the box again.
			drag(120, 80, 230, 120, 5);
			for (Performer p : app.getHost().getLabelLayer().current)
				selected.add(p.getId());
			box.finishInteraction();
		});
		selected.sort(null);
		assertEquals(List.of(1L, 2L, 3L), selected);
	}

	@Test
	void adjustMeasuresEveryPerformerAndItsDragMovesTheSelectedOnesOverTheCounts() throws Exception {
		int[] measures = new int[1];
		float[] moved = new float[3];
		TestApp.onEdt(() -> {
			rowOfSix();
			ToolButton adjust = startOnShapeTwo("AdjustTool", 2);
			measures[0] = app.getHost().getHandleLayer().size();
			Drill d = app.getHost().getDocument();
			float row = d.getPage(2).findById(4).position.y;
			// Performer 4's measure stands where it is on the end count; it is dragged 40 px down.
			Point at = app.getHost().getViewport().toPixelCoords(d.getPage(2).findById(4).position);
			drag(at.x, at.y, at.x, at.y + 40, 4);
			adjust.finishInteraction();
			moved[0] = d.getPage(2).findById(6).position.y - row;
			moved[1] = d.getPage(1).findById(6).position.y - row;
			moved[2] = d.getPage(2).findById(1).position.y - row;
			rowOfSix();
		});
		// One measure per performer; the selected shape (4-6) moved on the end count and half as far on the count between.
		assertEquals(6, measures[0]);
		PlotModel plot = app.getHost().getViewport();
		float drop = plot.toPlotCoords(new Point(200, 140)).y - plot.toPlotCoords(new Point(200, 100)).y;
		assertEquals(drop, moved[0], 0.2f);
		assertEquals(drop / 2, moved[1], 0.2f);
		assertEquals(0f, moved[2], 0.01f);
	}

	@Test
	void adjustsEditPathOnAndOffWithNoEditLeavesTheEndSpotsInPlace() throws Exception {
		float[] moved = new float[3];
		TestApp.onEdt(() -> {
			rowOfSix();
			Drill d = app.getHost().getDocument();
			PlotModel plot = app.getHost().getViewport();
			// The row walks 30 px down a count, so each measure has a path of three points.
			for (int pg = 1; pg <= 2; pg++)
				for (int i = 1; i <= 6; i++)
					d.getPage(pg).findById(i).moveTo(plot.toPlotCoords(new Point(100 + 40 * i, 100 + 30 * pg)));
			app.getHost().fireLoaded();
			ToolButton adjust = startOnShapeTwo("AdjustTool", 2);
			Point at = plot.toPixelCoords(d.getPage(2).findById(4).position);
			click(at.x, at.y);
			// Edit path on, a selection event (the idle Fixed Float checks its target and takes the
			// label layer's backup), then off again with no edit of the path.
			app.getModel().getToolView().logEvent("EditPath");
			app.getHost().getLabelLayer().current.notifyChanged();
			app.getModel().getToolView().logEvent("EditPath");
			adjust.finishInteraction();
			for (int i = 0; i < 3; i++)
				moved[i] = (float) plot.toPixelCoords(d.getPage(2).findById(4 + i).position).distance(100 + 40 * (4 + i), 160);
			rowOfSix();
		});
		for (float m : moved)
			assertEquals(0f, m, 1f);
	}

	@Test
	void theTrackToolMovesTheShapeAlongThePathWithoutAddingPerformers() throws Exception {
		List<Performer> moved = new ArrayList<>();
		int[] onPage = new int[1];
		TestApp.onEdt(() -> {
			ToolButton track = startOnShapeTwo("TrackTool", 2);
			click(400, 200);
			click(400, 300);
			track.finishInteraction();
			onPage[0] = app.getHost().getDocument().getPage(2).size();
			moved.addAll(takeShapeTwo(track));
		});
		// The row went the path's 100 px down by the end count, and the page still holds its six.
		assertEquals(6, onPage[0]);
		PlotModel plot = app.getHost().getViewport();
		float drop = plot.toPlotCoords(new Point(200, 200)).y - plot.toPlotCoords(new Point(200, 100)).y;
		for (Performer p : moved)
			assertEquals(plot.toPlotCoords(new Point(200, 100)).y + drop, p.position.y, 0.2f);
	}

	@Test
	void profileSelectIncludesTheTypedSymbolAndLeavesTheSelectionToTheNextTool() throws Exception {
		int[] counts = new int[3];
		TestApp.onEdt(() -> {
			rowOfSix();
			app.ui.ToolHost host = app.getModel().getToolView();
			// From no selection: the pointer's click on empty field.
			press(tool("PointerTool"));
			click(700, 500);
			press(tool("ProfileSelTool"));
			// What the panel sends for a typed symbol, then its Include and Accept buttons.
			host.record("SymbolTyped", "X");
			host.logEvent("Include");
			counts[0] = app.getHost().getLabelLayer().current.size();
			host.logEvent("Accept");
			counts[2] = host.hasCenterPanel() ? 1 : 0;
			press(tool("HistorySelTool"));
			counts[1] = app.getHost().getLabelLayer().current.size();
			tool("HistorySelTool").deselect();
		});
		// An idle movement tool's check had emptied the staged matches; the finish had dropped them.
		assertEquals(6, counts[0], "included");
		assertEquals(6, counts[1], "kept");
		assertEquals(0, counts[2], "panel closed at the finish");
	}

	@Test
	void thePaceChosenOnThePanelReachesThePagesOfTheRange() throws Exception {
		int[] pace = new int[2];
		TestApp.onEdt(() -> {
			rowOfSix();
			ToolButton tool = startOnShapeTwo("PaceTool", 2);
			((javax.swing.AbstractButton) TestApp.field(app.getModel().getToolView().getCenterPanel(), "paceSix")).doClick();
			tool.finishInteraction();
			pace[0] = app.getHost().getDocument().getPage(1).findById(5).getFlagBits();
			pace[1] = app.getHost().getDocument().getPage(10).findById(5).getFlagBits();
		});
		assertEquals(6, pace[0]);
		// The end count is set with the step, so count 10 (no set after 2) holds its pace.
		assertEquals(6, pace[1], "count 10");
	}

	/** Pace: the panel's choice is laid on the range at once, and Accept keeps it while the shown 3D view listens. */
	@Test
	void thePaceChosenIsLaidOnTheRangeAndStandsWhileTheShownThreeDViewListens() throws Exception {
		int[] pace = new int[2];
		TestApp.onEdt(() -> {
			rowOfSix();
			// What the 3D view hears of the drill while it is shown; its reload derives the flags.
			app.portal.RealViewWindow view = app.getModel().getPerspectiveView();
			view.addProjectListener(app.getHost().getDocument());
			ToolButton tool = startOnShapeTwo("PaceTool", 2);
			((javax.swing.AbstractButton) TestApp.field(app.getModel().getToolView().getCenterPanel(), "paceFour")).doClick();
			pace[0] = app.getHost().getDocument().getPage(1).findById(5).getFlagBits();
			((javax.swing.AbstractButton) TestApp.field(app.getModel().getToolView().getCenterPanel(), "paceSix")).doClick();
			tool.finishInteraction();
			pace[1] = app.getHost().getDocument().getPage(1).findById(5).getFlagBits();
			view.removeProjectListener(app.getHost().getDocument());
		});
		assertEquals(4, pace[0], "the panel's choice, before the Accept");
		assertEquals(6, pace[1], "after the Accept");
	}

	@Test
	void theFacingTurnedOnTheCompassReachesThePagesOfTheRange() throws Exception {
		int[] facing = new int[1];
		TestApp.onEdt(() -> {
			rowOfSix();
			ToolButton tool = startOnShapeTwo("FacingTool", 2);
			tool.onKeyAction("RIGHT");
			tool.finishInteraction();
			facing[0] = app.getHost().getDocument().getPage(1).findById(5).getOrientation();
		});
		assertEquals(64, facing[0], "a quarter turn");
	}

	@Test
	void theTextToolsPanelLeavesWithTheTool() throws Exception {
		boolean[] open = new boolean[2];
		TestApp.onEdt(() -> {
			rowOfSix();
			ToolButton text = tool("TextToolV5");
			press(text);
			open[0] = app.getModel().getToolView().hasCenterPanel();
			text.deselect();
			open[1] = app.getModel().getToolView().hasCenterPanel();
		});
		assertTrue(open[0]);
		assertFalse(open[1], "the next tool may have no panel");
	}

	@Test
	void theReferenceToolMarksThePerformerClickedOn() throws Exception {
		boolean[] marks = new boolean[2];
		TestApp.onEdt(() -> {
			rowOfSix();
			ToolButton ref = tool("SetRefTool");
			press(ref);
			click(180, 100);
			((app.tools.PerformerTool) ref).finishInteraction();
			app.drill.Page page = app.getHost().getDocument().getPage(ref.getEndIndex());
			marks[0] = page.findById(1).isMarkVisible();
			marks[1] = page.findById(2).isMarkVisible();
		});
		assertFalse(marks[0]);
		assertTrue(marks[1]);
	}

	@Test
	void theSketchLibraryToolBrowsesAndIsDone() throws Exception {
		boolean[] running = new boolean[2];
		TestApp.onEdt(() -> {
			ToolButton lib = tool("SketchLibTool");
			press(lib);
			running[0] = lib.isSelected();
			// The panel's Browse refreshes the main menus (read from the menu bar, built after the palette), then Done.
			app.getModel().getToolView().logEvent("Browse");
			app.getModel().getToolView().logEvent("Done");
			running[1] = lib.isSelected();
		});
		assertTrue(running[0]);
		assertFalse(running[1]);
	}

	@Test
	void theSketchLibraryToolUsesTheSketchAtTheCount() throws Exception {
		Drill d = app.getHost().getDocument();
		ToolButton[] lib = new ToolButton[1];
		try {
			// The drill is its own sketch here: its page 0, with performer 1 lowered, is used at count 1.
			TestApp.onEdt(() -> {
				d.getPage(0).findById(1).moveTo(d.getPage(0).findById(1).position.plus(new app.geom.Vector2(0, 8)));
				d.setParentDrill(d);
				lib[0] = tool("SketchLibTool");
				range(lib[0], 1);
				press(lib[0]);
			});
			javax.swing.SwingUtilities.invokeLater(() -> app.getModel().getToolView().logEvent("Use"));
			UseSketchDialog dialog = TestApp.awaitWindow(UseSketchDialog.class, 5000);
			TestApp.onEdt(() -> dialog.getRootPane().getDefaultButton().doClick());
			TestApp.onEdt(() -> {
				// The sketch's points come onto count 1 under ids of their own, one where performer 1 stands lowered.
				boolean placed = false;
				for (Performer p : d.getPage(1))
					placed |= p.isFailed() && p.getId() > 6 && p.position.equalsPoint(d.getPage(0).findById(1).position);
				assertTrue(placed);
				assertFalse(lib[0].isSelected());
			});
		} finally {
			TestApp.onEdt(() -> {
				d.setParentDrill(null);
				rowOfSix();
			});
		}
	}

	@Test
	void aPasteRangesAcceptIsOneUndoEntryThatEditUndoAndRedoTakeBackAndPasteAgain() throws Exception {
		EditSession history = app.getEditSession();
		boolean[] setting = new boolean[1];
		float[] y = new float[4];
		int[] undo = new int[2];
		try {
			TestApp.onEdt(() -> {
				history.setAutoSnapshotEnabled(false);
				Drill d = app.getHost().getDocument();
				lowerShapeTwo(0);
				lowerShapeTwo(1);
				// Edit > Copy Page Range's capture of counts 0-1, pasted over counts 2-3 with the panel's Accept.
				app.getRangeWorker().selectRange(0, 1);
				ToolButton paste = tool("PasteRangeTool");
				app.track.TrackEvent counts = new app.track.TrackEvent(paste);
				counts.setCounts(3, 2, 1);
				paste.applyRange(counts);
				undo[0] = history.getUndoStack().size();
				press(paste);
				((javax.swing.AbstractButton) TestApp.field(app.getModel().getToolView().getCenterPanel(), "overwriteRadio")).doClick();
				app.getModel().getToolView().fireRefresh();
				undo[1] = history.getUndoStack().size();
				setting[0] = history.isAutoSnapshotEnabled();
				y[0] = d.getPage(3).findById(5).position.y - d.getPage(3).findById(2).position.y;
				TestApp.menuItem("Undo").doClick();
				y[1] = d.getPage(3).findById(5).position.y - d.getPage(3).findById(2).position.y;
				TestApp.menuItem("Redo").doClick();
				y[2] = d.getPage(3).findById(5).position.y - d.getPage(3).findById(2).position.y;
			});
		} finally {
			TestApp.onEdt(() -> {
				history.setAutoSnapshotEnabled(true);
				rowOfSix();
				// The paste left the tools on other counts: each gets the single count again.
				for (Object t : app.getModel().getToolBar().getTools())
					range((ToolButton) t, 0);
			});
		}
		assertFalse(setting[0], "the auto-snapshot setting is left alone");
		assertEquals(undo[0] + 1, undo[1]);
		assertEquals(8f, y[0], 0.01f, "count 3 holds the pasted lower shape");
		assertEquals(0f, y[1], 0.01f, "undone");
		assertEquals(8f, y[2], 0.01f, "pasted again");
	}

	@Test
	void pasteVisualsGivesTheCopiedVisualsToTheNextCountAndEditUndoTakesThemBack() throws Exception {
		List<Integer> body = new ArrayList<>();
		TestApp.onEdt(() -> {
			rowOfSix();
			Drill d = app.getHost().getDocument();
			for (int i = 4; i <= 6; i++) {
				Performer p = d.getPage(0).findById(i);
				app.drill.PerformerVisuals v = new app.drill.PerformerVisuals(p);
				v.setBodyTypeId(7);
				p.setTrack(v);
			}
			// Edit > Copy on count 0, then Paste Visuals over counts 0-2 on the same shape, and Accept.
			for (Object t : app.getModel().getToolBar().getTools())
				range((ToolButton) t, 0);
			selectShapeTwo();
			TestApp.menuItem("Copy").doClick();
			ToolButton paste = tool("PasteVisualsTool");
			range(paste, 2);
			selectShapeTwo();
			press(paste);
			TestApp.find(app.getModel().getToolView(), app.ui.ActionBar.class).doClick();
			app.drill.PerformerVisuals pasted = d.getPage(1).findById(5).getTrack();
			body.add(pasted == null ? 0 : (int) pasted.getBodyTypeId());
			TestApp.menuItem("Undo").doClick();
			body.add(d.getPage(1).findById(5).getTrack() == null ? 0 : 1);
			rowOfSix();
			for (Object t : app.getModel().getToolBar().getTools())
				range((ToolButton) t, 0);
		});
		assertEquals(List.of(7, 0), body);
	}

	@Test
	void theLocationReadoutFollowsThePointerMovingOverTheStage() throws Exception {
		String[] text = new String[2];
		TestApp.onEdt(() -> {
			java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
			javax.swing.JLabel readout = (javax.swing.JLabel) TestApp.field(
					TestApp.find(app.getModel().getToolPanel(), app.console.LocationIndicatorPanel.class), "label");
			for (int k = 0; k < 2; k++) {
				MouseEvent e = new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0L, 0, 150 + 200 * k, 100, 0, false, MouseEvent.NOBUTTON);
				for (java.awt.event.MouseMotionListener l : canvas.getMouseMotionListeners())
					l.mouseMoved(e);
				text[k] = readout.getText();
			}
		});
		assertFalse(text[0].equals(text[1]), "the readout stayed at " + text[0]);
	}

	/** An untouched Follow the Leader keeps an uneven row on the count between, though the start count ranks it the other way round. */
	@Test
	void anUntouchedFtlKeepsTheCountBetweenWhenTheStartRanksTheRowOtherwise() throws Exception {
		float[] off = new float[1];
		TestApp.onEdt(() -> {
			rowOfSix();
			Drill d = app.getHost().getDocument();
			for (int pg = 0; pg <= 2; pg++) {
				app.drill.Page p = d.getPage(pg);
				p.findById(6).moveTo(p.findById(6).position.plus(new app.geom.Vector2(1, 0)));
				for (int i = 4; i <= 6; i++)
					p.findById(i).setCurrentRank(p, (short) (pg == 0 ? 10 - i : i));
			}
			startOnShapeTwo("FTLTool", 2);
			TestApp.button((java.awt.Container) app.getModel().getToolView().getCenterPanel(), "Accept").doClick();
			for (int i = 4; i <= 6; i++)
				off[0] += d.getPage(1).findById(i).position.distanceTo(d.getPage(0).findById(i).position);
			rowOfSix();
		});
		assertEquals(0f, off[0], 0.01f);
	}
}
