/*
 * Passes the event name "SmoothShape" to the owner host's logEvent whenever the component it
 * listens to fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SmoothShapeListener implements ActionListener
{
    final FreeFormToolPanel owner;

    SmoothShapeListener(FreeFormToolPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.owner.host.logEvent("SmoothShape");
    }
}
