/*
 * Routes key presses and releases in the beat field to the panel: presses record or step beats,
 * and released digit keys move the cursor.
 */
package app.track;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TrackKeyHandler extends KeyAdapter
{
    final ManualAnimatorPanel panel;
    TrackKeyHandler(ManualAnimatorPanel panel)
    {
        this.panel = panel;
    }
    @Override
    public void keyPressed(KeyEvent e)
    {
        panel.onKeyPressed(e);
    }
    @Override
    public void keyReleased(KeyEvent e)
    {
        panel.onKeyReleased(e);
    }
}
