/*
 * Logs a Stretch event, then re-evaluates the fields. Because stretch deselects the scale radio
 * within the button group, the scale field and interval field both become disabled.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeStretchListener implements ActionListener
{
    final ResizeToolPanel panel;

    ResizeStretchListener(ResizeToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.app.logEvent("Stretch");
        panel.scaleField.setEnabled(panel.scaleRadio.isSelected());
        panel.intervalField.setEnabled(panel.scaleRadio.isSelected() && panel.scaleEnabled);
    }
}
