package model2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.core.MainController;
import app.tool.ToolButton;
import org.junit.jupiter.api.Test;
import render3d.TestApp;

/** Paste takes the copied performers into the tool's layer, and its finish adds them to the page. */
class PasteLayerTest {

	@Test
	void pasteNewAddsCopiesOfTheSelectedPerformersToThePage() throws Exception {
		MainController app = TestApp.app();
		int[] counts = new int[3];
		TestApp.onEdt(() -> {
			TestApp.cast(6, 100, 100);
			// As in the program: the pointer's box selects the six, Edit > Copy fills the holder.
			TestApp.use("PointerTool");
			TestApp.drag(app.getModel().getScrollView().getCanvas(), 120, 80, 360, 120);
			TestApp.menuItem("Copy").doClick();
			counts[0] = app.getHost().getDocument().getPage(0).size();
			ToolButton paste = TestApp.use("PasteTool");
			counts[1] = app.getHost().getPerformerLayer().getCount();
			// With performers selected Paste offers Diff match onto them; New adds the copies.
			((javax.swing.AbstractButton) TestApp.field(app.getModel().getToolView().getCenterPanel(), "newRadio")).doClick();
			((app.tools.PasteTool) paste).finishInteraction();
			counts[2] = app.getHost().getDocument().getPage(0).size();
		});
		assertEquals(6, counts[1], "the layer holds the copied performers");
		assertEquals(counts[0] + 6, counts[2], "the finish adds copies beside the selected ones");
	}
}
