package path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.drill.Performer;
import java.awt.Component;
import java.awt.Point;
import org.junit.jupiter.api.Test;
import render3d.TestApp;

/** The Bezier tool's clicks on the stage become a path of curves, and its places lie along it. */
class BezierPathTest {

	@Test
	void placesFollowTheCurveBetweenTheClickedPoints() throws Exception {
		MainController app = TestApp.app();
		int[] count = new int[1];
		// Each min starts at MAX_VALUE and each max at MIN_VALUE, so the first performer sets
		// both.
		int[][] span = {{Integer.MAX_VALUE, Integer.MIN_VALUE}, {Integer.MAX_VALUE, Integer.MIN_VALUE}};
		TestApp.onEdt(() -> {
			// the tools start on a drill with performers; none of them is selected
			TestApp.cast(3, 100, 100);
			app.getHost().getLabelLayer().current.clear();
			app.getSessionState().setHelperEnabled("BezierTool", false);
			TestApp.use("BezierTool");
			Component canvas = app.getModel().getScrollView().getCanvas();
			// Three collinear clicks at y 300. The curve through them is straight, so every place
			// must sit at y 300 ± 3.
			TestApp.click(canvas, 100, 300);
			TestApp.click(canvas, 300, 300);
			TestApp.click(canvas, 500, 300);
			for (Performer p : (Iterable<Performer>) app.getHost().getPerformerLayer()) {
				Point px = app.getHost().getViewport().toPixelCoords(p.position);
				span[0][0] = Math.min(span[0][0], px.x);
				span[0][1] = Math.max(span[0][1], px.x);
				span[1][0] = Math.min(span[1][0], px.y);
				span[1][1] = Math.max(span[1][1], px.y);
				count[0]++;
			}
			// Returns to the pointer tool, so later tests do not start in the Bezier tool.
			TestApp.use("PointerTool");
		});
		assertTrue(count[0] > 2, "places along the path: " + count[0]);
		assertEquals(100, span[0][0], 3, "from the first point");
		// Places are spaced along the path, so the last may fall short of 500. The bound of 503
		// allows 3 px of rounding.
		assertTrue(span[0][1] > 400 && span[0][1] <= 503, "towards the last, spaced: " + span[0][1]);
		assertEquals(300, span[1][0], 3, "on the straight path the clicks make");
		assertEquals(300, span[1][1], 3);
	}
}
