/*
 * On every key release in the label field, handleLabelTyped sends the field's whole current text
 * to the host.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LabelKeyListener extends KeyAdapter
{
    final ProfileSelToolPanel panel;

    LabelKeyListener(ProfileSelToolPanel panel)
    {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent event)
    {
        panel.handleLabelTyped(event);
    }
}
