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
	void theSketchToolIsOfferedWhereThePageHoldsASketchAndLoadsIt() throws Exception {
		boolean[] enabled = new boolean[2];
		Object[] sketch = new Object[1];
		TestApp.onEdt(() -> {
			Drill d = app.getHost().getDocument();
			ToolButton tool = null;
			for (Object t : app.getModel().getToolBar().getTools())
				if (((ToolButton) t).getToolName().equals("SketchTool")) tool = (ToolButton) t;
			// No sketch on the page: nothing to load, so the tool is off.
			selectFirstShape();
			enabled[0] = tool.isEnabled();
			// Performers 4-6 (shape 2) become the page's sketch points, as a drill file marks them.
			for (int pg = 0; pg < d.getPerformerCount(); pg++)
				for (long id = 4; id <= 6; id++) d.getPerformer(pg).findById(id).setFailed(true);
			selectFirstShape();
			enabled[1] = tool.isEnabled();
			TestApp.use("SketchTool");
			sketch[0] = TestApp.field(tool, "activeSketch");
			((SketchTool) tool).finishInteraction();
		});
		assertFalse(enabled[0]);
		assertTrue(enabled[1]);
		assertEquals(3, ((TrackList) sketch[0]).size());
	}
}
