/*
 * Logs IntervalChanged on every key release in the interval field, including keys such as arrows
 * or Shift that leave the text unchanged.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ResizeIntervalKeyListener extends KeyAdapter
{
    final ResizeToolPanel panel;

    ResizeIntervalKeyListener(ResizeToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        panel.app.logEvent("IntervalChanged");
    }
}
