/*
 * Perspective view callbacks: each status or update schedules startSession 2 s later through a new
 * DelayedStartTimer, a status also fires a layout change, and each world key input is posted to
 * the frame through DeferredEventPoster.
 */
package render3d;

import model2.CellSelection;
import realview.KeyInput;
import realview.WorldListener;
import realview.WorldStatus;

class MainFrameCallback extends WorldListener {
  final MainFrame frame;

  MainFrameCallback(MainFrame a) {
    frame = a;
  }

  @Override
  public void onStatus(WorldStatus status) {
    frame.history.fireLayoutChanged((CellSelection) null);
    new DelayedStartTimer(frame).start();
  }

  @Override
  public void onUpdate(WorldStatus status) {
    new DelayedStartTimer(frame).start();
  }

  @Override
  public void onWorldChange(KeyInput e) {
    new DeferredEventPoster(frame, e);
  }
}
