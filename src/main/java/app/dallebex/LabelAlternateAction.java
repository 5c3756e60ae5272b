/*
 * Records the value "Alternate" under the key "Label Position" with the label panel's owner each
 * time the action fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelAlternateAction implements ActionListener
{
    final LabelToolPanel panel;
    LabelAlternateAction(LabelToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.owner.record("Label Position", "Alternate"); }

// End of class LabelAlternateAction.
}
