/*
 * Logs a Scale event, then re-evaluates the fields. With the scale radio now selected, the scale
 * field is enabled and the interval field follows the scaleEnabled flag.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeScaleListener implements ActionListener
{
    final ResizeToolPanel panel;

    ResizeScaleListener(ResizeToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.app.logEvent("Scale");
        panel.scaleField.setEnabled(panel.scaleRadio.isSelected());
        panel.intervalField.setEnabled(panel.scaleRadio.isSelected() && panel.scaleEnabled);
    }
}
