/*
 * Logs a Slant event, then re-evaluates the fields. Because selecting slant deselects the scale
 * radio within its group, both the scale and interval fields become disabled.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeSlantListener implements ActionListener
{
    final ResizeToolPanel panel;

    ResizeSlantListener(ResizeToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.app.logEvent("Slant");
        panel.scaleField.setEnabled(panel.scaleRadio.isSelected());
        panel.intervalField.setEnabled(panel.scaleRadio.isSelected() && panel.scaleEnabled);
    }
}
