/*
 * Logs an "Undo Shift" event through the MatchPanel's ToolHost context when the undo shift button
 * fires; that button starts disabled.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class UndoShiftListener implements ActionListener
{
    final MatchPanel owner;

    UndoShiftListener(MatchPanel panel)
    {
        owner = panel;
    }

    @Override public void actionPerformed(ActionEvent event)
    {
        owner.context.logEvent("Undo Shift");
    }
}
