/*
 * Relays mouse presses to the dialog's onMouseDown handler; other mouse events fall through to the
 * empty defaults of MouseAdapter.
 */
package app.printing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelMouseAdapter extends MouseAdapter
{
    final VelviRaPrinterDialog panel;
    
    PanelMouseAdapter(VelviRaPrinterDialog thePanel)
    {
        panel = thePanel;
    }
    @Override
    public void mousePressed(MouseEvent e)
    {
        panel.onMouseDown(e);
    }
}
