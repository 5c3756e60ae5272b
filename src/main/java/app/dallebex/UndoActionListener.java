/*
 * Wired to the oblique panel's revertButton; each click logs an "UndoLast" event through the host
 * and passes no panel values along.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UndoActionListener implements ActionListener
{

    UndoActionListener(ObliqueToolPanel obliquetoolpanel)
    {
        panel = obliquetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.app.logEvent("UndoLast");
    }

    final ObliqueToolPanel panel;
}
