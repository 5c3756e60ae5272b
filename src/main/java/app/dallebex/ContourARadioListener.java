/*
 * Hands each action event to the label panel's chooseContourA, keeping no state of its own besides
 * the panel.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContourARadioListener implements ActionListener
{
    final LabelToolPanel panel;
    ContourARadioListener(LabelToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.chooseContourA(event); }

// End of class ContourARadioListener.
}
