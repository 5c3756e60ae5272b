/*
 * Extends MouseAdapter so only mouseClicked is handled; presses, releases and movement fall
 * through to the adapter's empty methods.
 */
package app.mideTor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse clicks to the filer's onListClicked handler.
 */
class FilerClickListener extends MouseAdapter
{
    final ProductionFiler adaptee;

    FilerClickListener(ProductionFiler adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void mouseClicked(MouseEvent evt)
    {
        adaptee.onListClicked(evt);
    }
}
