package analyzer.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Performer;
import app.geom.Vector2;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class ContinuityAnalyzerPanelTest {

  @Test
  void moveOfMoreThanTwoUnitsBetweenPagesIsMarkedAsABreak() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TestApp.onEdt(() -> {
      // performer 1 moves 3 units from page 0 to page 1, performer 2 moves 2 units
      drill.resetDrill(2, new GridModel());
      // Performer 1 moves 0 to 3, a break; performer 2 moves 10 to 12, exactly two units, which is
      // not one.
      float[][] x = {{0, 3}, {10, 12}};
      for (int id = 1; id <= 2; id++)
        for (int page = 0; page < 2; page++) {
          Performer p = new Performer();
          p.setIdShort((short) id);
          p.moveTo(new Vector2(x[id - 1][page], 0));
          drill.getPerformer(page).addItem(p);
        }
    });
    ContinuityAnalyzerPanel panel = new ContinuityAnalyzerPanel("Continuity", app.getScorePanel());
    panel.setToggleSelected(true);
    panel.runAnalysis();
    // One break found in all.
    assertEquals(1, panel.maxValue);
    assertTrue(drill.getPerformer(1).findById(1).isMarkerOn());
    assertFalse(drill.getPerformer(1).findById(2).isMarkerOn());
  }

  /** Apply selection, answered Yes while Push runs: Push's cancel rebuilds the pages, the marked performer is still selected. */
  @Test
  void applyingTheSelectionOverARunningToolSelectsTheMarkedPerformer() throws Exception {
    MainController app = TestApp.app();
    TestApp.onEdt(() -> {
      TestApp.cast(6, 100, 100);
      Performer moved = app.getHost().getDocument().getPerformer(1).findById(1);
      // Five units on page 1 away from its page 0 spot, which makes it a break.
      moved.moveTo(moved.position.plus(new Vector2(5, 0)));
      TestApp.use("PointerTool");
      TestApp.drag(app.getModel().getScrollView().getCanvas(), 240, 80, 320, 210, 1);
      TestApp.use("PushTool");
    });
    ContinuityAnalyzerPanel panel = new ContinuityAnalyzerPanel("Continuity", app.getScorePanel());
    java.lang.reflect.Field run = AbstractAnalyzerPanel.class.getDeclaredField("analysisThread");
    run.setAccessible(true);
    // Waits for any analysis run started on construction to end, read through the private field.
    for (Thread t; (t = (Thread) run.get(panel)) != null && t.isAlive(); ) Thread.sleep(20);
    panel.setToggleSelected(true);
    panel.rangeStart = 1;
    panel.runAnalysis();
    // An analysis run is under way, so the rerun the cancel's restore asks for comes after it.
    run.set(panel, new Thread());
    TestApp.answering(w -> {
      // The question dialog is modal, so Yes is clicked later on the EDT once it shows.
      if (w instanceof R.MessageDialog) javax.swing.SwingUtilities.invokeLater(((javax.swing.AbstractButton) TestApp.field(w, "primaryButton"))::doClick);
    }, panel::applySelection);
    // Push was cancelled and the pointer tool is back.
    assertEquals("PointerTool", app.getModel().getToolBar().getSelectedTool().getToolName());
    // Only the marked performer is selected after the pages were rebuilt.
    assertEquals(1, app.getHost().getLabelLayer().current.size());
  }
}
