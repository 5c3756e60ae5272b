/*
 * Records "Repeat Name" with the current text of the LabelToolPanel's categoryField, through that
 * panel's own owner field.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepeatNameListener implements ActionListener {

final LabelToolPanel owner;

    RepeatNameListener(final LabelToolPanel parentPanel)
    {
        this.owner = parentPanel;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        owner.owner.record("Repeat Name", owner.categoryField.getText());
    }
}
