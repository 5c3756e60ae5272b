/*
 * Records the dim-others box's current selected state under "DimOthers" on the host, bypassing the
 * panel's change handler entirely.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaggerDimOthersListener implements ActionListener {
    final StaggerSettings owner;

    StaggerDimOthersListener(StaggerSettings owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.owner.record("DimOthers", owner.dimOthersBox.isSelected());
    }
}
