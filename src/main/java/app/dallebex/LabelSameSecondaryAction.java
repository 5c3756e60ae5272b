/*
 * Records the value "SameSecondary" under the key "Label Position" with the label panel's owner
 * each time the action fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelSameSecondaryAction implements ActionListener
{
    final LabelToolPanel panel;
    LabelSameSecondaryAction(LabelToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.owner.record("Label Position", "SameSecondary"); }

// End of class LabelSameSecondaryAction.
}
