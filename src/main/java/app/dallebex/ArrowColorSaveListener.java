/*
 * Saves the arrow panel's colors when an action fires, storing the line and fill values under the
 * ArrowTool group as LineColor and FillColor, each taken from its swatch's initButton result.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArrowColorSaveListener implements ActionListener {
    final ArrowToolPanel panel;

    ArrowColorSaveListener(ArrowToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.settings.setControlPanelColor("ArrowTool", "LineColor", panel.lineColorSwatch.initButton());
        panel.settings.setControlPanelColor("ArrowTool", "FillColor", panel.fillColorSwatch.initButton());
    }
}
