/*
 * Passes every item state change of the color combo to handleColorPicked, which reports a pick
 * only in color mode.
 */
package app.dallebex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ColorItemListener implements ItemListener
{
    final ProfileSelToolPanel panel;

    ColorItemListener(ProfileSelToolPanel panel)
    {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent event)
    {
        panel.handleColorPicked(event);
    }
}
