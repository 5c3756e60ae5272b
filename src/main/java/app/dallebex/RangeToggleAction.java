package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RangeToggleAction implements ActionListener
{
    /**
     * The paste panel whose toggleRangeVisibility receives each event.
     */
    final PasteToolPanel panel;
    RangeToggleAction(PasteToolPanel panel)
    { this.panel = panel; }

    /**
     * Forwards the event to the panel, which flips the stage column, resizes, and relabels the
     * range button.
     */
    public void actionPerformed(ActionEvent event)
        { panel.toggleRangeVisibility(event); }

// End of class RangeToggleAction.
}
