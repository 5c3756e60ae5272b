package analyzer.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillRecord;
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
          drill.getPage(page).addItem(p);
        }
    });
    ContinuityAnalyzerPanel panel = new ContinuityAnalyzerPanel("Continuity", app.getClinicManager());
    panel.setToggleSelected(true);
    panel.runAnalysis();
    assertEquals(1, panel.maxValue);
    assertTrue(drill.getPage(1).findById(1).isMarkerOn());
    assertFalse(drill.getPage(1).findById(2).isMarkerOn());
  }

  /** Apply selection, answered Yes while Push runs: Push's cancel rebuilds the pages, the marked performer is still selected. */
  @Test
  void applyingTheSelectionOverARunningToolSelectsTheMarkedPerformer() throws Exception {
    MainController app = TestApp.app();
    TestApp.onEdt(() -> {
      TestApp.cast(6, 100, 100);
      Performer moved = app.getHost().getDocument().getPage(1).findById(1);
      moved.moveTo(moved.position.plus(new Vector2(5, 0)));
      TestApp.use("PointerTool");
      TestApp.drag(app.getModel().getScrollView().getCanvas(), 240, 80, 320, 210, 1);
      TestApp.use("PushTool");
    });
    ContinuityAnalyzerPanel panel = new ContinuityAnalyzerPanel("Continuity", app.getClinicManager());
    java.lang.reflect.Field run = AbstractAnalyzerPanel.class.getDeclaredField("analysisThread");
    run.setAccessible(true);
    for (Thread t; (t = (Thread) run.get(panel)) != null && t.isAlive(); ) Thread.sleep(20);
    panel.setToggleSelected(true);
    panel.rangeStart = 1;
    panel.runAnalysis();
    // An analysis run is under way, so the rerun the cancel's restore asks for comes after it.
    run.set(panel, new Thread());
    TestApp.answering(w -> {
      if (w instanceof R.MessageDialog) javax.swing.SwingUtilities.invokeLater(((javax.swing.AbstractButton) TestApp.field(w, "primaryButton"))::doClick);
    }, panel::applySelection);
    assertEquals("PointerTool", app.getModel().getToolBar().getSelectedTool().getToolName());
    assertEquals(1, app.getHost().getLabelLayer().current.size());
  }

  /** Lays each performer (id, then its x per page) on pages 0 and 1; a NaN x leaves it off that page. */
  private static StrideAnalyzerPanel stride(MainController app, Drill drill, float[][] xs) throws Exception {
    TestApp.onEdt(() -> {
      drill.resetDrill(2, new GridModel());
      drill.getCastList().reset();
      for (float[] x : xs)
        for (int page = 0; page < 2; page++) {
          if (Float.isNaN(x[page + 1])) continue;
          Performer p = new Performer();
          p.setIdShort((short) x[0]);
          p.moveTo(new Vector2(x[page + 1], 0));
          drill.getPage(page).addItem(p);
        }
    });
    StrideAnalyzerPanel panel = new StrideAnalyzerPanel("Stride", app.getClinicManager());
    java.lang.reflect.Field run = AbstractAnalyzerPanel.class.getDeclaredField("analysisThread");
    run.setAccessible(true);
    for (Thread t; (t = (Thread) run.get(panel)) != null && t.isAlive(); ) Thread.sleep(20);
    panel.setToggleSelected(true);
    return panel;
  }

  /** A performer left off the next page is passed over; the performers after it are still checked. */
  @Test
  void aPerformerMissingOnTheNextPageLeavesTheOthersChecked() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    // performer 1 is not on page 1; performer 2 moves 5 yards, beyond the default 40 inches
    StrideAnalyzerPanel panel = stride(app, drill, new float[][] {{1, 0, Float.NaN}, {2, 10, 15}});
    panel.runAnalysis();
    assertEquals(1, panel.maxValue);
    assertTrue(drill.getPage(0).findById(2).isMarkerOn());
  }

  /** A performer's height sets its stride as the settings chart maps it: 6 ft gets the 40 inch default. */
  @Test
  void aSixFootPerformersStrideLimitIsTheDefaultForty() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    // 1.5 yards is 54 inches
    StrideAnalyzerPanel panel = stride(app, drill, new float[][] {{1, 0, 1.5f}});
    DrillRecord record = new DrillRecord(1);
    record.setPlacement(183);
    drill.getCastList().addEntry(record);
    panel.runAnalysis();
    assertEquals(1, panel.maxValue);
    assertTrue(drill.getPage(0).findById(1).isMarkerOn());
  }

  /** Each analysis asked for after the last one ended runs, however quickly that one ended. */
  @Test
  void everyRequestedAnalysisRuns() throws Exception {
    MainController app = TestApp.app();
    java.util.concurrent.atomic.AtomicInteger runs = new java.util.concurrent.atomic.AtomicInteger();
    ContinuityAnalyzerPanel panel = new ContinuityAnalyzerPanel("Continuity", app.getClinicManager()) {
      @Override
      public void runAnalysis() {
        runs.incrementAndGet();
      }
    };
    java.lang.reflect.Field run = AbstractAnalyzerPanel.class.getDeclaredField("analysisThread");
    run.setAccessible(true);
    int start = runs.get();
    for (int i = 1; i <= 1000; i++) {
      panel.startAnalysis();
      for (int w = 0; w < 2000 && runs.get() < start + i; w++) Thread.sleep(1);
      assertTrue(runs.get() >= start + i, "run " + i);
      for (Thread t; (t = (Thread) run.get(panel)) != null && t.isAlive(); ) Thread.sleep(1);
    }
  }

  /** An analysis that fails is not started again by itself. */
  @Test
  void aFailingAnalysisRunsOnce() throws Exception {
    MainController app = TestApp.app();
    java.util.concurrent.atomic.AtomicInteger runs = new java.util.concurrent.atomic.AtomicInteger();
    ContinuityAnalyzerPanel panel = new ContinuityAnalyzerPanel("Continuity", app.getClinicManager()) {
      @Override
      public void runAnalysis() {
        if (runs.incrementAndGet() < 1000) throw new IllegalStateException("bad data");
      }
    };
    Thread.sleep(500);
    assertEquals(1, runs.getAndSet(1000));
  }
}
