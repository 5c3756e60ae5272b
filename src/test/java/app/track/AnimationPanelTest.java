package app.track;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Performer;
import app.geom.Vector2;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import R.MenuItemButton;
import render3d.TestApp;

class AnimationPanelTest {

  @Test
  void playSendsEachPageOfTheMarkedRangeAsAFrameToTheListeners() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TrackContainer track = app.getModel().getPlanView();
    List<Integer> frames = new CopyOnWriteArrayList<>();
    SelectionListener stage = new SelectionListener() {
      @Override
      public void onStartChanged(SelectionEvent e) {
        if (e.getScale() == 2) frames.add(e.getOffset());
      }
    };
    TestApp.onEdt(() -> {
      drill.resetDrill(4, new GridModel());
      for (int page = 0; page < 4; page++) {
        Performer p = new Performer();
        p.setIdShort((short) 1);
        p.moveTo(new Vector2(page, 0));
        drill.getPerformer(page).addItem(p);
      }
      track.addListener(stage);
      track.getTertiaryTrack().uncheck(); // not all pages: the marked range
      track.selectRange(0, 3);
      MenuItemButton play = track.getPrimaryTrack();
      play.dispatchEvent(new MouseEvent(play, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false));
    });
    long deadline = System.currentTimeMillis() + 15000;
    while (!frames.contains(3) && System.currentTimeMillis() < deadline) Thread.sleep(50);
    TestApp.onEdt(() -> {
      track.showAnimationPanel();
      track.removeListener(stage);
    });
    assertTrue(frames.contains(3), "frames seen: " + frames);
    assertEquals(0, (int) frames.get(0));
    for (int i = 1; i < frames.size(); i++)
      assertTrue(frames.get(i) >= frames.get(i - 1), "frames go forward: " + frames);
  }
}
