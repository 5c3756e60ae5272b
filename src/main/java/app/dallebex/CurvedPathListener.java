/*
 * When the curved-path button fires, records "Curved" with the button's current selection through
 * the MorphToolPanel host; MorphToolPanel.refresh stores the preference.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurvedPathListener implements ActionListener {

final MorphToolPanel owner;

    CurvedPathListener(final MorphToolPanel parentPanel)
    {
        this.owner = parentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.app.record("Curved", this.owner.curvedPathCheckBox.isSelected());
    }
}
