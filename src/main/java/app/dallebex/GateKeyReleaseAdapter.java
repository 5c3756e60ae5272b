/*
 * Forwards every key release in the gate panel's value field to the panel's handleKeyReleased,
 * which filters out arrow keys.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class GateKeyReleaseAdapter extends KeyAdapter
{
    final GateToolPanel panel;

    GateKeyReleaseAdapter(GateToolPanel panel)
    {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e)
    {
        this.panel.handleKeyReleased(e);
    }
}
