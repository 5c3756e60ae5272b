package app.track;

import static org.junit.jupiter.api.Assertions.assertEquals;

import analysis.grid.GridModel;
import app.core.MainController;
import app.drill.Drill;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class TrackContainerTest {

  @Test
  void aNewSlideAnimatorLeavesTheTrackWhereItIs() throws Exception {
    TrackContainer track = TestApp.app().getModel().getPlanView();
    Thread.sleep(1000); // past the slide the app's own track panel makes as it opens
    java.awt.Point at = track.getLocation();
    TestApp.onEdt(() -> {
      track.setLocation(0, 120);
      new SlideAnimator(track); // as a new track panel builds its own
    });
    Thread.sleep(200);
    int[] y = new int[1];
    TestApp.onEdt(() -> {
      y[0] = track.getY();
      track.setLocation(at.x, at.y);
    });
    assertEquals(120, y[0], "no slide was asked for");
  }

  @Test
  void resumeTrackPlaysStopTrackStopsAndRestartPlaysAgain() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TrackContainer track = app.getModel().getPlanView();
    TestApp.onEdt(() -> {
      drill.resetDrill(4, new GridModel());
      track.resumeTrack();
      assertEquals(true, track.getPrimaryTrack().isChecked(), "playing");
      track.stopTrack();
      assertEquals(false, track.getPrimaryTrack().isChecked(), "stopped");
      app.getSessionState().setAudioSync(2, 0, -1, 0);
      ManualAnimatorPanel panel = new ManualAnimatorPanel(track);
      panel.setTrack(app.getAnimationController().getTimeline(), drill, app);
      panel.onRestart(null);
      assertEquals(true, track.getPrimaryTrack().isChecked(), "Restart plays from the start");
      track.stopTrack();
      drill.getTimeList().clearPoints();
    });
  }

  @Test
  void nextAndPreviousPageMoveTheCountAndTellTheListeners() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TrackContainer track = app.getModel().getPlanView();
    List<Integer> opened = new ArrayList<>();
    TrackAdapter stage = new TrackAdapter() {
      @Override
      public void onRangeSelected(TrackEvent e) {
        opened.add(e.getLeftCount());
      }
    };
    TestApp.onEdt(() -> {
      drill.resetDrill(6, new GridModel());
      track.firstPage();
      track.addListener(stage);
      int start = track.getLeftCount();
      track.nextPage();
      track.nextPage();
      track.previousPage();
      track.removeListener(stage);
      assertEquals(start + 1, track.getLeftCount());
      assertEquals(List.of(start + 1, start + 2, start + 1), opened);
    });
  }

  @Test
  void analyzerDragMarksFromThePressedPageBackAndForth() throws Exception {
    TrackContainer track = TestApp.app().getModel().getPlanView();
    Drill drill = TestApp.drill();
    List<String> marked = new ArrayList<>();
    TestApp.onEdt(() -> {
      drill.resetDrill(40, new GridModel());
      track.markTo(10, false); // the press at page 10, then the drag: to 15 and 20, back to 5, forth to 15
      for (int page : new int[] {15, 20, 5, 15}) {
        if (page >= 10) track.markTo(page, true); else track.markBackTo(page);
        marked.add(Math.min(track.getLeftCount(), track.getRightCount()) + "-"
            + Math.max(track.getLeftCount(), track.getRightCount()));
      }
    });
    assertEquals(List.of("10-15", "10-20", "5-10", "10-15"), marked);
  }

  @Test
  void renamedLayerReachesTheDrillAndAddsNoPageTab() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    WaveformPanel view = app.getModel().getPlanView().trackView;
    TestApp.onEdt(() -> {
      drill.resetDrill(6, new GridModel());
      view.layers.loadFrom(drill.getCurrentSelection());
      LayerItem layer = (LayerItem) view.layers.elementAt(0);
      int tabs = drill.getStepList().size();
      layer.name = "Guard";
      view.fireLayersChanged();
      assertEquals("Guard", drill.getCurrentSelection().getLayerAt(layer.number).getName());
      assertEquals(tabs, drill.getStepList().size());
    });
  }

  @Test
  void lockedTrackShowsTheLayerListWithItsAddButtonInTheExtraRow() throws Exception {
    MainController app = TestApp.app();
    TrackContainer track = app.getModel().getPlanView();
    WaveformPanel view = track.trackView;
    TestApp.onEdt(() -> {
      int unlocked = view.getPanelHeight();
      view.lockToggle.lock(); // as the lock button does, without its help and warning dialogs
      view.layerListPanel.setMode(EditMode.AddDelete);
      boolean shown = view.layerListPanel.isVisible();
      int locked = view.getPanelHeight();
      view.lockToggle.unlock();
      view.layerListPanel.setMode(EditMode.Move);
      assertEquals(true, shown, "the layer list stays when locked");
      assertEquals(unlocked + view.rowHeight, locked);
      assertEquals(unlocked, view.getPanelHeight());
    });
  }

  @Test
  void aSecondLayerAddsATabRowAndTheDockGrowsByIt() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TrackContainer track = app.getModel().getPlanView();
    WaveformPanel view = track.trackView;
    TestApp.onEdt(() -> {
      drill.resetDrill(6, new GridModel());
      int rows = view.getPageCount();
      drill.getCurrentSelection().addLayer("Layer 2"); // as the Tab Layers dialog's Add does
      assertEquals(rows + 1, view.getPageCount());
      assertEquals(view.getPanelHeight() + 1, track.getHeight(), "the dock is re-laid at the new height");
      assertEquals(rows, view.layerListPanel.rows.size(), "one row per layer after the first");
    });
  }

  @Test
  void altClickOnAPageThatHasATabInThatRowAddsNone() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    WaveformPanel view = app.getModel().getPlanView().trackView;
    TestApp.onEdt(() -> {
      drill.resetDrill(6, new GridModel());
      drill.getStepList().addTab(2, 0);
      drill.notifyChanged();
      int tabs = view.pageTabPanel.getComponentCount();
      PageTabButton tab = view.pageTabPanel.findTabAt(2);
      int x = view.getTrackPosition(2) + view.trackSize / 2;
      view.pageTabPanel.handleClick(new java.awt.event.MouseEvent(view.pageTabPanel, java.awt.event.MouseEvent.MOUSE_CLICKED, 0,
          java.awt.event.InputEvent.ALT_DOWN_MASK, x, tab.getY() + 1, 1, false, java.awt.event.MouseEvent.BUTTON1));
      assertEquals(tabs, view.pageTabPanel.getComponentCount());
      assertEquals(false, app.getEditSession().hasUncommittedSnapshot(), "no edit left open");
    });
  }
}
