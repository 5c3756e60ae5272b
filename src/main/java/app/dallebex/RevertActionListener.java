/*
 * Wired to the oblique panel's undoButton; each click logs a "Revert" event through the host and
 * passes no panel values along.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertActionListener implements ActionListener
{

    RevertActionListener(ObliqueToolPanel obliquetoolpanel)
    {
        panel = obliquetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.app.logEvent("Revert");
    }

    final ObliqueToolPanel panel;
}
