/*
 * When the dim-others button fires, records "DimOthers" with that button's current selection
 * through the MorphToolPanel's host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DimOthersListener4 implements ActionListener {

final MorphToolPanel owner;

    DimOthersListener4(final MorphToolPanel parentPanel)
    {
        this.owner = parentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.app.record("DimOthers", this.owner.dimOthersCheckBox.isSelected());
    }
}
