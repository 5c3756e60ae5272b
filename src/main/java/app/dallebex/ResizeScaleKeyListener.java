/*
 * Logs ScaleChanged on each key release in the scale field; the value itself is not passed, so
 * handlers read it through getScaleValue.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ResizeScaleKeyListener extends KeyAdapter
{
    final ResizeToolPanel panel;

    ResizeScaleKeyListener(ResizeToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        panel.app.logEvent("ScaleChanged");
    }
}
