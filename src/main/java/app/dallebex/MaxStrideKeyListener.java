/*
 * Logs a "MaxStride" event through the host each time a key is released in the oblique panel's max
 * stride field, without reading its value.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MaxStrideKeyListener extends KeyAdapter
{

    MaxStrideKeyListener(ObliqueToolPanel obliquetoolpanel)
    {
        panel = obliquetoolpanel;
    }

    @Override
    public void keyReleased(KeyEvent keyevent)
    {
        panel.app.logEvent("MaxStride");
    }

    final ObliqueToolPanel panel;
}
