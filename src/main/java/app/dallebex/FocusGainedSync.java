/*
 * On gaining focus, marks the label panel's labelTextField as its focusedField, so later panel
 * code knows which field was last active.
 */
package app.dallebex;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusGainedSync extends FocusAdapter
{
    final LabelToolPanel panel;
    FocusGainedSync(LabelToolPanel panel)
    { this.panel = panel; }

    public void focusGained(FocusEvent event)
        { panel.focusedField = panel.labelTextField; }

// End of class FocusGainedSync.
}
