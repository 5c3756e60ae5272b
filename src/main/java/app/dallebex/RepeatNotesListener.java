/*
 * Records a Repeat Notes event with the notes field's current text, untrimmed, each time the
 * action fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepeatNotesListener implements ActionListener
{
    final LabelToolPanel panel;

    RepeatNotesListener(LabelToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        panel.owner.record("Repeat Notes", panel.repeatNotesField.getText());
    }
}
