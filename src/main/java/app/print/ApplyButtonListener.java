package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards an action event to the owning report's save-defaults handler.
 */
class ApplyButtonListener implements ActionListener {

    final InstructionReport owner;

    ApplyButtonListener(InstructionReport report) {
        this.owner = report;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onSaveDefaults(e);
    }
}
