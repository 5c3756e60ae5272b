/*
 * Records the offstage show-symbols selection with the host under "ShowSymbols" on each click;
 * unlike the oblique panel's box, this selection is not saved to session preferences here.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OffstageShowSymbolsListener implements ActionListener
{

    OffstageShowSymbolsListener(OffstageToolPanel offstagetoolpanel)
    {
        panel = offstagetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.app.record("ShowSymbols", panel.showSymbolsBox.isSelected());
    }

    final OffstageToolPanel panel;
}
