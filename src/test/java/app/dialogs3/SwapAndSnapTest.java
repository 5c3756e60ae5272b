package app.dialogs3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.Page;
import render3d.TestApp;

/**
 * Tools > Swap Positions exchanges the places of the two selected performers on the page;
 * Tools > Snap To puts every performer of the page on the grid.
 */
class SwapAndSnapTest {

	/** Four performers in a row on every page (1-2 one shape, 3-4 another), each with a cast entry. */
	private static MainController cast() throws Exception {
		MainController app = TestApp.app();
		TestApp.onEdt(() -> {
			TestApp.cast(4, 100, 100);
			Drill d = app.getHost().getDocument();
			for (int i = 1; i <= 4; i++)
				if (d.findDot(i) == null) d.getDotList().addEntry(new DrillRecord(i, "A" + i, "Player " + i));
		});
		return app;
	}

	/** The pointer's box around performer 1 selects its shape: performers 1 and 2. */
	private static void selectOneAndTwo(MainController app) {
		TestApp.use("PointerTool");
		java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
		TestApp.drag(canvas, 120, 80, 160, 120);
	}

	@Test
	void swapExchangesTheTwoSelectedPerformersOnThePage() throws Exception {
		MainController app = cast();
		float[] x = new float[4];
		TestApp.onEdt(() -> {
			selectOneAndTwo(app);
			Drill d = app.getHost().getDocument();
			int page = d.getCurrentPage();
			Page p = d.getPage(page);
			x[0] = p.findById(1).position.x;
			x[1] = p.findById(2).position.x;
			SwapPositionsDialog dlg = new SwapPositionsDialog(d, app.getHost(), app, page, page);
			dlg.onWindowOpened(null);
			dlg.onConfirm(null);
			p = d.getPage(page);
			x[2] = p.findById(1).position.x;
			x[3] = p.findById(2).position.x;
		});
		assertNotEquals(x[0], x[1], 0.01f);
		assertEquals(x[1], x[2], 0.01f, "performer 1 takes 2's place");
		assertEquals(x[0], x[3], 0.01f, "performer 2 takes 1's place");
	}

	@Test
	void snapPutsEveryPerformerOfThePageOnTheGrid() throws Exception {
		MainController app = cast();
		float[] before = new float[2], after = new float[2], snapped = new float[2];
		TestApp.onEdt(() -> {
			Drill d = app.getHost().getDocument();
			int page = d.getCurrentPage();
			app.drill.Performer one = d.getPage(page).findById(1);
			// Off the grid by a fraction of a step.
			one.moveTo(new app.geom.Vector2(one.position.x + 0.37f, one.position.y + 0.41f));
			selectOneAndTwo(app);
			one = d.getPage(page).findById(1);
			before[0] = one.position.x;
			before[1] = one.position.y;
			app.geom.Vector2 v = app.getHost().getViewport().snapToGrid(one.position, 1, true, true);
			snapped[0] = v.x;
			snapped[1] = v.y;
			SnapToEditorDialog dlg = new SnapToEditorDialog(app.getHost(), app, page, 0);
			dlg.onConfirm(null);
			one = d.getPage(page).findById(1);
			after[0] = one.position.x;
			after[1] = one.position.y;
		});
		assertNotEquals(before[0], snapped[0], 0.01f);
		assertEquals(snapped[0], after[0], 0.01f);
		assertEquals(snapped[1], after[1], 0.01f);
	}
}
