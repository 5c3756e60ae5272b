package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards an action event to the owning report's print handler.
 */
class PrintButtonListener implements ActionListener {

    final InstructionReport owner;

    PrintButtonListener(InstructionReport report) {
        this.owner = report;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onPrint(e);
    }
}
