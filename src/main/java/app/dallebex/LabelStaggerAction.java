/*
 * Records "Stagger" under the key "Label Position" with the label panel's owner each time the
 * action fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelStaggerAction implements ActionListener
{
    final LabelToolPanel panel;
    LabelStaggerAction(LabelToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.owner.record("Label Position", "Stagger"); }

// End of class LabelStaggerAction.
}
