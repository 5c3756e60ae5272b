package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the owning report when the action fires.
 */
class CloseButtonListener implements ActionListener {

    final InstructionReport owner;

    /**
     * Keeps the report; every action, whatever its source, calls the report's close.
     */
    CloseButtonListener(InstructionReport report) {
        this.owner = report;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.close();
    }
}
