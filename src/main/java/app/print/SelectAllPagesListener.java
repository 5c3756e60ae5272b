/*
 * On each action, switches the owning report's page selection mode to RangeType.All, which covers
 * every page in the report.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllPagesListener implements ActionListener {

    final InstructionReport owner;

    SelectAllPagesListener(InstructionReport report) {
        this.owner = report;
    }

    @Override
    public void actionPerformed(ActionEvent ex) {
        owner.setSelectionMode(RangeType.All);
    }
}
