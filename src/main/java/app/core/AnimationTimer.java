/*
 * Drives playback ticks: a repeating Swing Timer fires every 100 ms on the event dispatch thread,
 * and each firing calls notifyTick on the controller.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class AnimationTimer implements ActionListener {
  final AnimationController owner;
  private final Timer timer;

  public AnimationTimer(AnimationController owner) {
    this.owner = owner;
    timer = new Timer(100, this);
    timer.setRepeats(true);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.notifyTick();
  }

  public void startTimer() {
    timer.start();
  }

  public void stopTimer() {
    timer.stop();
  }
}
