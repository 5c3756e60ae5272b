package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the owning report when the action fires.
 */
class ActionForwarderE implements ActionListener {

    final InstructionReport owner;

    ActionForwarderE(InstructionReport report) {
        this.owner = report;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.close();
    }
}
