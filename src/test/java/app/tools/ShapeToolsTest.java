package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.core.MainController;
import app.tool.ToolButton;
import render3d.TestApp;

/**
 * The point tool hears the stage once started: each click on the canvas places a performer, and
 * finishing puts them on the page.
 */
class ShapeToolsTest {
	private static MainController app;

	@BeforeAll
	static void cast() throws Exception {
		app = TestApp.app();
		TestApp.onEdt(() -> TestApp.cast(6, 100, 100));
	}

	@Test
	void twoPointClicksAddTwoPerformersToThePage() throws Exception {
		int[] counts = new int[3];
		TestApp.onEdt(() -> {
			counts[0] = app.getHost().getDocument().getPerformer(0).size();
			ToolButton point = TestApp.use("PointTool");
			Component canvas = app.getModel().getScrollView().getCanvas();
			TestApp.click(canvas, 150, 300);
			TestApp.click(canvas, 250, 300);
			counts[1] = app.getHost().getPerformerLayer().getCount();
			((PointTool) point).finishInteraction();
			counts[2] = app.getHost().getDocument().getPerformer(0).size();
		});
		assertEquals(2, counts[1]);
		assertEquals(counts[0] + 2, counts[2]);
	}
}
