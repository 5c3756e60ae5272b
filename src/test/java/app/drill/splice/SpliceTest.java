package app.drill.splice;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.core.MainController;
import app.drill.Drill;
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
