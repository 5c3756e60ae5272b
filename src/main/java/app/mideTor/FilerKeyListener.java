package app.mideTor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key-release events to the filer's onNameKeyTyped handler.
 */
class FilerKeyListener extends KeyAdapter
{
    final ProductionFiler adaptee;

    FilerKeyListener(ProductionFiler adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void keyReleased(KeyEvent evt)
    {
        adaptee.onNameKeyTyped(evt);
    }
}
