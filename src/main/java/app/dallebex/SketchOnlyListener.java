/*
 * Forwards clicks on the sketch-only toggle to onSketchOnlySelected, which sends its selected
 * state and refocuses the active field.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SketchOnlyListener implements ActionListener
{
    final ProfileSelToolPanel panel;

    SketchOnlyListener(ProfileSelToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        panel.onSketchOnlySelected(event);
    }
}
