/*
 * Records the curved-path button's new selection with the host under "Curved" on each click; the
 * session preference for it is written by refresh and ObliqueShowSymbolsListener instead.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurvedPathActionListener implements ActionListener
{

    CurvedPathActionListener(ObliqueToolPanel obliquetoolpanel)
    {
        panel = obliquetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.app.record("Curved", panel.curvedPathBox.isSelected());
    }

    final ObliqueToolPanel panel;
}
