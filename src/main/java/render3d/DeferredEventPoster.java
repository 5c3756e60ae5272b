/*
 * Turns a 3D world key input into a KeyEvent aimed at the scroll view and dispatches it to the
 * frame. A one-shot 1 ms Swing timer, started in the constructor, does the dispatch, so creating
 * the object is enough.
 */
package render3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import realview.KeyInput;

class DeferredEventPoster implements ActionListener {
  private javax.swing.Timer timer;
  private KeyInput eventSource;
  final MainFrame frame;

  public DeferredEventPoster(MainFrame frame, KeyInput s) {
    this.frame = frame;
    eventSource = s;
    timer = new javax.swing.Timer(1, this);
    timer.setRepeats(false);
    timer.start();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.dispatchEvent(eventSource.toKeyEvent(frame.sceneView.getScrollView()));
  }
}
