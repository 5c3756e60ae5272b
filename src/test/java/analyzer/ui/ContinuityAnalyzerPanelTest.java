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
    assertEquals(1, panel.maxValue);
    assertTrue(drill.getPerformer(1).findById(1).isMarkerOn());
    assertFalse(drill.getPerformer(1).findById(2).isMarkerOn());
  }
}
