/*
 * Hands each action event to the label panel's chooseContourB, keeping no state of its own besides
 * the panel.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContourBRadioListener implements ActionListener
{
    final LabelToolPanel panel;
    ContourBRadioListener(LabelToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.chooseContourB(event); }

// End of class ContourBRadioListener.
}
