/*
 * On each action, asks the owning report to select the instruction one after its current index,
 * read when the action fires.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {

    final InstructionReport owner;

    NextPageListener(InstructionReport report) {
        this.owner = report;
    }

    @Override
    public void actionPerformed(ActionEvent ex) {
        owner.selectInstruction(owner.currentIndex + 1);
    }
}
