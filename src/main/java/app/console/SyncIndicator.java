/*
 * Blinks the manual sync tab's icon. A repeating 500 ms timer flips blinkOn between the up and
 * down icons, and each icon change is queued onto the Swing event thread through SyncIconUpdater.
 */
package app.console;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import app.core.DisplayUtil;

class SyncIndicator
{
  final ConsolePanel owner;
  ImageIcon upIcon;
  ImageIcon downIcon;
  boolean blinkOn;

  private Timer timer;

  final void setIconState(boolean flag)
  {
    try {
      SwingUtilities.invokeLater(new SyncIconUpdater(this, flag));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public SyncIndicator(ConsolePanel panel) {
    owner = panel;

    blinkOn = false;
    timer = new Timer(500, new SyncBlinkListener(this));
    timer.setRepeats(true);

    loadIcons();
  }

  public void start()
  {
    timer.start();
  }

  public void stop()
  {
    timer.stop();
    // The down icon stays showing after the timer halts.
    setIconState(false);
  }

  public void loadIcons()
  {
    // ConsolePanel.buildUi calls this again after a scale change.
    int size = DisplayUtil.scaleConsole(10);
    upIcon = DisplayUtil.loadImageIcon("SyncYellow.png",size,size);
    downIcon = DisplayUtil.loadImageIcon("SyncRed.png",size,size);
  }
}
