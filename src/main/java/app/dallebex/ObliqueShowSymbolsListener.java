/*
 * Runs when the oblique panel's help bar fires and saves two selections into session preferences
 * right away: ShowSymbols under the shared "AllTools" group and CurvedPath under "ObliqueTool",
 * the same keys refresh writes and the constructor reads back.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObliqueShowSymbolsListener implements ActionListener
{

    ObliqueShowSymbolsListener(ObliqueToolPanel obliquetoolpanel)
    {
            panel = obliquetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
     panel.app.getController().getSessionState().setControlPanelBoolean("AllTools", "ShowSymbols", panel.showSymbolsBox.isSelected());
     panel.app.getController().getSessionState().setControlPanelBoolean("ObliqueTool", "CurvedPath", panel.curvedPathBox.isSelected());
    }

    final ObliqueToolPanel panel;
}
