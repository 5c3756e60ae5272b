/*
 * Records the value "Farther" under the key "Label Position" with the label panel's owner each
 * time the action fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelFartherAction implements ActionListener
{
    final LabelToolPanel panel;
    LabelFartherAction(LabelToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)    
        { panel.owner.record("Label Position", "Farther"); }

// End of class LabelFartherAction.
}
