package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import app.core.MainController;
import app.drill.Page;
import app.tool.ToolButton;
import render3d.TestApp;

/**
 * Fixed Float from the palette on a pointer selection of shape two (performers 4-6 of a row on
 * every page, so the shape stays in place) over the counts 0 to 2.
 */
class FixedFloatToolTest {
	private static MainController app;

	private static Component canvas() {
		return app.getModel().getScrollView().getCanvas();
	}

	/** A press, the given number of drag steps and a release on the stage canvas. */
	private static void drag(int x0, int y0, int x1, int y1, int steps) {
		for (java.awt.event.MouseListener l : canvas().getMouseListeners())
			l.mousePressed(new MouseEvent(canvas(), MouseEvent.MOUSE_PRESSED, 0L, 0, x0, y0, 1, false, MouseEvent.BUTTON1));
		for (int k = 1; k <= steps; k++)
			for (java.awt.event.MouseMotionListener l : canvas().getMouseMotionListeners())
				l.mouseDragged(new MouseEvent(canvas(), MouseEvent.MOUSE_DRAGGED, 0L, 0, x0 + (x1 - x0) * k / steps, y0 + (y1 - y0) * k / steps, 1, false, MouseEvent.BUTTON1));
		for (java.awt.event.MouseListener l : canvas().getMouseListeners())
			l.mouseReleased(new MouseEvent(canvas(), MouseEvent.MOUSE_RELEASED, 0L, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
	}

	private static Point at(int page, long id) {
		Page p = app.getHost().getDocument().getPerformer(page);
		return app.getHost().getViewport().toPixelCoords(p.findById(id).position);
	}

	/**
	 * A path point dragged bends the path the counts are laid on: performer 4 goes 40 px along it
	 * from the float marker's performer (5), which stays; Accept keeps it, Edit > Undo undoes it.
	 */
	@Test
	void aDraggedPathPointBendsTheCountsUntilEditUndo() throws Exception {
		app = TestApp.app();
		Point[] p = new Point[4];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			for (Object o : app.getModel().getToolBar().getTools()) {
				app.track.TrackEvent range = new app.track.TrackEvent(o);
				range.setCounts(2, 0, 1);
				((ToolButton) o).applyRange(range);
			}
			ToolButton pointer = TestApp.use("PointerTool");
			pointer.deselect();
			TestApp.use("PointerTool");
			drag(240, 80, 320, 120, 1);
			TestApp.use("FixedFloatTool");
			// Performer 4's path point, at 260,100, dragged 40 px down.
			drag(260, 100, 260, 140, 4);
			TestApp.button((java.awt.Container) app.getModel().getToolView().getCenterPanel(), "Accept").doClick();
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
	}
}
