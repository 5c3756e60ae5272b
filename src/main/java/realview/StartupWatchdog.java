/*
 * Arms a ten-second one-shot Swing timer on construction, after cancelling any watchdog the world
 * already holds and registering itself in its place. If the world is still not ready when the
 * timer fires, it reports a startup-timeout failure. setPhase and setDelay restart the countdown
 * with a new delay, and cancel stops it. Construction and setPhase both call fireStatusChanged,
 * and WorldStatus reads the phase back from the world's current watchdog.
 */
package realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * One-shot timer that reports a startup timeout unless the world is ready when it fires.
 * Creating one cancels the watchdog previously registered with the world.
 */
class StartupWatchdog
extends Object
implements ActionListener {
  private Timer timer;
  int phase;
  final AppContext world;

  public StartupWatchdog(AppContext world, int phase) {
    super();
    this.world = world;
    this.timer = new Timer(10000, this);
    if (world.startupWatchdog != null) {
      world.startupWatchdog.cancel();
    }
    this.phase = phase;
    world.startupWatchdog = this;
    this.timer.setRepeats(false);
    this.timer.start();
    world.fireStatusChanged();
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    if (!this.world.ready) {
      this.world.reportFailure(new Exception("RVWorld startup timed out."));
    }
    // Dropping the timer after it fires turns later setDelay and cancel calls into no-ops, so a
    // fired watchdog cannot be re-armed.
    this.timer = null;
  }

  public void setPhase(int phase, int delay) {
    this.phase = phase;
    this.setDelay(delay);
    this.world.fireStatusChanged();
  }

  public void setDelay(int delay) {
    if (this.timer != null) {
      this.timer.setInitialDelay(delay);
      this.timer.restart();
    }
  }

  public void cancel() {
    if (this.timer != null) {
      this.timer.stop();
    }
    this.timer = null;
  }

}
