/*
 * Wired to the oblique panel's clearButton; each click logs a "Reset" event through the host and
 * passes no panel values along.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener
{

    ResetActionListener(ObliqueToolPanel obliquetoolpanel)
    {
        panel = obliquetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.app.logEvent("Reset");
    }

    final ObliqueToolPanel panel;
}
