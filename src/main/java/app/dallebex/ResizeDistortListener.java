/*
 * Logs a Distort event, then re-evaluates both resize fields. Because the button group has just
 * deselected the scale radio, the scale field and the interval field both end up disabled.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeDistortListener implements ActionListener
{
    final ResizeToolPanel panel;

    ResizeDistortListener(ResizeToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.app.logEvent("Distort");
        panel.scaleField.setEnabled(panel.scaleRadio.isSelected());
        panel.intervalField.setEnabled(panel.scaleRadio.isSelected() && panel.scaleEnabled);
    }
}
