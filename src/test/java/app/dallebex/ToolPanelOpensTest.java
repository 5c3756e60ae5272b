package app.dallebex;

import static render3d.TestApp.field;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import analysis.grid.GridModel;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Performer;
import app.geom.Vector2;
import app.tool.ToolButton;
import app.ui.ToolHost;
import render3d.TestApp;

/**
 * Selecting a palette tool opens its option panel in the program's tool host, and the panel's
 * Revert reaches the running tool, which takes the grouping back to its start; Accept finishes it.
 */
class ToolPanelOpensTest
{
	@Test
	void knifeToolOpensItsPanelAndRevertAndAcceptReachIt() throws Exception
	{
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		ToolHost host = app.getModel().getToolView();
		TestApp.onEdt(() -> {
			drill.resetDrill(2, new GridModel());
			for (int page = 0; page < 2; page++)
				for (short id = 1; id <= 3; id++) {
					Performer p = new Performer();
					p.setIdShort(id);
					p.moveTo(new Vector2(10f * id, 5f));
					drill.getPage(page).addItem(p);
				}
			ToolButton knife = null;
			for (Object tool : app.getModel().getToolBar().getTools())
				if (tool.getClass().getSimpleName().equals("KnifeTool"))
					knife = (ToolButton) tool;
			knife.select();
			assertTrue(knife.isSelected());
			assertTrue(host.getCenterPanel() instanceof RegroupToolPanel);
			RegroupToolPanel panel = (RegroupToolPanel) host.getCenterPanel();
			// as after a cut made on the stage; only the tool's revert clears it
			panel.setChanged(true);
			panel.revertButton.doClick();
			assertFalse(panel.hasChanges());
			// Accept finishes the tool, which closes its panel
			((javax.swing.AbstractButton) field(panel, "acceptButton")).doClick();
			assertNotSame(panel, host.getCenterPanel());
		});
	}
}
