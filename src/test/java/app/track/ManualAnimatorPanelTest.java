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
      panel.setTrack(app.getKeyboard().getTimeline(), drill, app);
      // Three space taps in style 1 must record exactly three times and leave recording on.
      for (int i = 0; i < 3; i++)
        panel.onKeyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
      assertTrue(drill.getTimeList().isRecording());
      assertEquals(3, drill.getTimeList().size());
      java.awt.Component buttons = javax.swing.SwingUtilities.getAncestorOfClass(AnimationPanel.class, track.getPrimaryTrack());
      buttons.setVisible(false); // as audio sync play hides them behind the tap panel
      // Done brings the buttons back without adding or dropping a time, so the size stays 3.
      panel.onDone(null);
      assertTrue(buttons.isVisible(), "Done returns to the play buttons");
      assertEquals(3, drill.getTimeList().size());
      // The shared drill's time list is left empty for later tests.
      drill.getTimeList().clearPoints();
    });
  }
}
