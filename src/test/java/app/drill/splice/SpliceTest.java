package app.drill.splice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.geom.Vector2;
import app.ui.SettingEvent;

import org.junit.jupiter.api.Test;

import render3d.MainPanelManager;
import render3d.TestApp;
import status.HistoryEvent;

class SpliceTest {

  /** Tools > Splice Performers starts a splice on the selected performers; closing it ends it. */
  @Test
  void spliceStartsOnTheSelectionAndClosingEndsIt() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    MainPanelManager panels = app.getModel();
    TestApp.onEdt(() -> {
      openSpliceOnThreePerformers(app, drill, panels);
    });
    assertTrue(panels.getInspector().isPopupShowing());
    TestApp.onEdt(() -> panels.setInspectorVisible(false, null));
    assertFalse(panels.getInspector().isPopupShowing());
  }

  /** The panel hears history and deselection events before its splice window is built. */
  @Test
  void eventsBeforeTheSpliceWindowExistsAreIgnored() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TestApp.onEdt(() -> {
      DrillRewritePanel panel = new DrillRewritePanel(app, drill, app.getHost());
      new TimeListener(panel).onChanged(new HistoryEvent(this, null, null));
      new PerformerStateListener(panel).onShown(new SettingEvent(this));
      assertFalse(panel.isPopupShowing());
    });
  }

  /** After a splice-out edit is committed the next pick is the spacing, as the edit left it. */
  @Test
  void committedSpliceOutEditLeavesTheNextPickOpen() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    MainPanelManager panels = app.getModel();
    TestApp.onEdt(() -> {
      openSpliceOnThreePerformers(app, drill, panels);
      DrillRewriteController controller = panels.getInspector().controller;
      controller.setSpliceMode(SpliceMode.SpliceOutPerformer);
      controller.commitEdit(EditMode.Equalize);
      assertTrue(controller.isState(RewriteStep.PickSpacing));
      panels.setInspectorVisible(false, null);
    });
  }

  /**
   * Splicing performer 1 into the row 4-5-6 on the side of 5 toward 6 (the guide's end picked)
   * ranks it after 5 and before 6.
   */
  @Test
  void spliceInOnTheGuideEndRanksTheNewPerformerAfterThePickedOne() throws Exception {
    MainController app = TestApp.app();
    MainPanelManager panels = app.getModel();
    short[] rank = new short[3];
    TestApp.onEdt(() -> {
      TestApp.cast(6, 100, 100);
      Drill drill = app.getHost().getDocument();
      app.getHost().getLabelLayer().current.addElement(drill.getPage(drill.getCurrentPage()).findById(1));
      panels.setInspectorVisible(true, null);
      DrillRewriteController controller = panels.getInspector().controller;
      controller.setSpliceMode(SpliceMode.SpliceInPerformer);
      java.awt.Component canvas = app.getModel().getScrollView().getCanvas();
      TestApp.click(canvas, 300, 100);
      TestApp.click(canvas, 340, 100);
      assertTrue(controller.guide.isEndSelected());
      controller.commitEdit(EditMode.JamOrHole);
      Page page = drill.getPage(controller.endIndex);
      rank[0] = page.findById(5).getCurrentRank();
      rank[1] = page.findById(1).getCurrentRank();
      rank[2] = page.findById(6).getCurrentRank();
      panels.setInspectorVisible(false, null);
    });
    assertEquals(rank[0] + 1, rank[1], "ranks 5, 1, 6: " + java.util.Arrays.toString(rank));
    assertEquals(rank[1] + 1, rank[2], "ranks 5, 1, 6: " + java.util.Arrays.toString(rank));
  }

  /** A new two-page drill with three performers on its first page, and Splice Performers open. */
  private static void openSpliceOnThreePerformers(MainController app, Drill drill, MainPanelManager panels) {
    drill.resetDrill(2, new GridModel());
    for (int i = 1; i <= 3; i++) {
      Performer p = new Performer();
      p.setIdShort((short) i);
      p.moveTo(new Vector2(2 * i, 0));
      app.getHost().getLabelLayer().current.addElement(drill.getPage(0).addItem(p));
    }
    panels.setInspectorVisible(true, null);
  }
}
