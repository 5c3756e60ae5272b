package app.dialogs3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.core.MainController;
import render3d.TestApp;

/** Tools > Shift All starts the shift-all job (DrillUnlockerOpener) on the shown pages. */
class ShiftAllTest {

	@Test
	void theMenuStartsTheShiftAllJob() throws Exception {
		MainController app = TestApp.app();
		List<String> started = new ArrayList<>();
		TestApp.onEdt(() -> {
			TestApp.cast(4, 100, 100);
			TestApp.menuItem("ShiftAll").doClick();
			app.tool.ToolButton tool = app.getModel().getToolBar().getSelectedTool();
			// Records the running tool's simple class name, or null when no tool runs.
			started.add(tool == null ? null : tool.getClass().getSimpleName());
			// Both the Stride and the Distance rows of its panel show (the tool reads both keys).
			for (app.ui.ArrowKeyPanel f : TestApp.all(app.getModel().getToolView(), app.ui.ArrowKeyPanel.class))
				if (!f.getParent().isVisible()) started.add("hidden row");
			// A press on a palette tool ends the job a dialog started.
			TestApp.use("PointerTool");
			// Any hidden row adds "hidden row" to the list, so the comparison below fails.
			started.add(tool.isSelected() ? "running" : "ended");
		});
		assertEquals(List.of("UnlockJob", "ended"), started);
	}
}
