package app.track;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.core.MainController;
import app.drill.Drill;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class ManualAnimatorPanelTest {

  @Test
  void eachTapWhileSyncingRecordsOneTime() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TrackContainer track = app.getModel().getPlanView();
    TestApp.onEdt(() -> {
      drill.resetDrill(4, new GridModel());
      app.getSessionState().setAudioSync(1, 0, -1, 0); // style 1: one time per tap
      ManualAnimatorPanel panel = new ManualAnimatorPanel(track);
      panel.setTrack(app.getAnimationController().getTimeline(), drill, app);
      for (int i = 0; i < 3; i++)
        panel.onKeyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
      assertTrue(drill.getTimeList().isRecording());
      assertEquals(3, drill.getTimeList().size());
      java.awt.Component buttons = javax.swing.SwingUtilities.getAncestorOfClass(AnimationPanel.class, track.getPrimaryTrack());
      buttons.setVisible(false); // as audio sync play hides them behind the tap panel
      panel.onDone(null);
      assertTrue(buttons.isVisible(), "Done returns to the play buttons");
      assertEquals(3, drill.getTimeList().size());
      drill.getTimeList().clearPoints();
    });
  }

  @Test
  void tapSyncFromAnEarlyStartBeatKeepsTheTimesBeforeIt() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TrackContainer track = app.getModel().getPlanView();
    TestApp.onEdt(() -> {
      drill.resetDrill(8, new GridModel());
      drill.getTimeList().clearPoints();
      for (int i = 0; i < 6; i++) drill.getTimeList().append2(i * 0.5);
      app.getSessionState().setAudioSync(1, 3, -1, 0); // style 1, taps from beat 3
      ManualAnimatorPanel panel = new ManualAnimatorPanel(track);
      panel.setTrack(app.getAnimationController().getTimeline(), drill, app);
      panel.onKeyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
      assertEquals(4, drill.getTimeList().size(), "beats 0 to 2 kept, beat 3 tapped");
      panel.onDone(null);
      drill.getTimeList().clearPoints();
    });
  }

  @Test
  void tempoSyncWithoutSectionTabsTimesTheLastBeatToo() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TrackContainer track = app.getModel().getPlanView();
    TestApp.answering(w -> { if (w instanceof javax.swing.JDialog) w.setVisible(false); }, () -> {
      drill.resetDrill(4, new GridModel());
      app.getSessionState().setAudioSync(7, 0, -1, 120); // style 7: 120 bpm from zero
      ManualAnimatorPanel panel = new ManualAnimatorPanel(track);
      panel.setTrack(app.getAnimationController().getTimeline(), drill, app);
      panel.onKeyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
    });
    assertEquals(4, drill.getTimeList().size());
    assertEquals(1.5, drill.getTimeList().valueAt(3), 1e-9);
    drill.getTimeList().clearPoints();
  }
}
