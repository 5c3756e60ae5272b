/*
 * On every key release in the symbol field, handleSymbolTyped sends the field's whole current text
 * to the host.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SymbolKeyListener2 extends KeyAdapter
{
    final ProfileSelToolPanel panel;

    SymbolKeyListener2(ProfileSelToolPanel panel)
    {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent event)
    {
        panel.handleSymbolTyped(event);
    }
}
