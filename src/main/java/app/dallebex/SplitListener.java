/*
 * Records "Split" with splitBox's selected item cast to String; a non-String item throws
 * ClassCastException, and null passes through as null.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SplitListener implements ActionListener {

final RegroupToolPanel owner;

    SplitListener(final RegroupToolPanel parentPanel)
    {
        this.owner = parentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.workspace.record("Split", (String) this.owner.splitBox.getSelectedItem());
    }
}
