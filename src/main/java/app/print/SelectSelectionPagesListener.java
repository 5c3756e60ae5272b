/*
 * On each action, switches the owning report's page selection mode to RangeType.Selection,
 * limiting it to the pages the user has selected.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectSelectionPagesListener implements ActionListener {

    final InstructionReport owner;

    SelectSelectionPagesListener(InstructionReport report) {
        this.owner = report;
    }

    @Override
    public void actionPerformed(ActionEvent ex) {
        owner.setSelectionMode(RangeType.Selection);
    }
}
