/*
 * Passes the event name "Step" to the host on every key release in the step field, including arrow
 * keys.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StepKeyListener2 extends KeyAdapter
{
    final GateToolPanel panel;

    StepKeyListener2(GateToolPanel panel)
    {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e)
    {
        this.panel.host.logEvent("Step");
    }
}
