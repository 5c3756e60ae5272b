/*
 * On every key release in the name field, handleNameTyped sends the field's whole current text to
 * the host.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameKeyListener2 extends KeyAdapter
{
    final ProfileSelToolPanel panel;

    NameKeyListener2(ProfileSelToolPanel panel)
    {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent event)
    {
        panel.handleNameTyped(event);
    }
}
