/*
 * Logs a "Stride" event through the host each time a key is released in the oblique panel's main
 * stride field, without reading its value.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StrideKeyListener3 extends KeyAdapter
{

    StrideKeyListener3(ObliqueToolPanel obliquetoolpanel)
    {
        panel = obliquetoolpanel;
    }

    @Override
    public void keyReleased(KeyEvent keyevent)
    {
        panel.app.logEvent("Stride");
    }

    final ObliqueToolPanel panel;
}
