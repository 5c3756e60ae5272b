/*
 * Logs an "AltStride" event through the host each time a key is released in the oblique panel's
 * alternate stride field, without reading the typed value.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AltStrideKeyListener extends KeyAdapter
{

    AltStrideKeyListener(ObliqueToolPanel obliquetoolpanel)
    {
        panel = obliquetoolpanel;
    }

    @Override
    public void keyReleased(KeyEvent keyevent)
    {
        panel.app.logEvent("AltStride");
    }

    final ObliqueToolPanel panel;
}
