/*
 * Blinks a row of a WorkareaStatus through a repeating 250 ms Swing timer. Calling start again
 * while the timer runs does nothing. stop returns the row to its stored background and makes it
 * transparent.
 */
package app.console;

import javax.swing.Timer;

final class BlinkController
{
  final WorkareaStatus owner;
  private Timer timer;

  public BlinkController(WorkareaStatus panel)
  {
    owner = panel;
    timer = new Timer(250, new BlinkToggleListener(this, owner));
    timer.setRepeats(true);
  }

  public void start()
  {
    if (!timer.isRunning())
     timer.start();
  }

  public void stop()
  {
    if (!timer.isRunning()) {
      return;
    }
    timer.stop();

    owner.row3Panel.setBackground(owner.background);
    owner.row3Panel.setOpaque(false);
  }
}
