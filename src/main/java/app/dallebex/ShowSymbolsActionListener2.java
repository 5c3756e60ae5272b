/*
 * Records the oblique panel's show-symbols selection with the host under "ShowSymbols" on each
 * click; the preference itself is saved by refresh or ObliqueShowSymbolsListener.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSymbolsActionListener2 implements ActionListener
{

    ShowSymbolsActionListener2(ObliqueToolPanel obliquetoolpanel)
    {
        panel = obliquetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.app.record("ShowSymbols", panel.showSymbolsBox.isSelected());
    }

    final ObliqueToolPanel panel;
}
