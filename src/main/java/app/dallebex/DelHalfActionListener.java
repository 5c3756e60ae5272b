/*
 * Wired to the oblique panel's resetButton; each click logs a "DelHalf" event through the host and
 * passes no panel values along.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelHalfActionListener implements ActionListener
{

    DelHalfActionListener(ObliqueToolPanel obliquetoolpanel)
    {
        panel = obliquetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.app.logEvent("DelHalf");
    }

    final ObliqueToolPanel panel;
}
