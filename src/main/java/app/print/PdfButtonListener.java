package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards an action event to the owning report's save-as-PDF handler.
 */
class PdfButtonListener implements ActionListener {

    final InstructionReport owner;

    /**
     * Keeps the report; every action, whatever fired it, calls the report's onSavePdf.
     */
    PdfButtonListener(InstructionReport report) {
        this.owner = report;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onSavePdf(e);
    }
}
