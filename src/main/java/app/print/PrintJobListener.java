/*
 * Receives print-job callbacks and passes them to the report. Completion of printing or preview
 * sends DONE to runPrintCommand, and a cancelled dialog sends CANCELLED. Each page start shows a
 * progress label and starts the refresh timer.
 */
package app.print;

import com.wildcrest.j2printerworks.PrintingEventHandler;

final class PrintJobListener extends PrintingEventHandler {
    final InstructionReport owner;

    PrintJobListener(InstructionReport owner) {
        this.owner = owner;
    }

    public void pageSetupDialogOK() {
        // Confirming the page setup has no effect unless a print thread exists. Any exception from
        // printing is written to standard output and goes no further.
        if (owner.printThread == null) {
            return;
        }
        try {
            // The director radio button selects table printing; otherwise the instructions are
            // printed.
            if (owner.directorRadio.isSelected()) {
                owner.printTable(true);
            } else {
                owner.printInstructions(true);
            }
        } catch (Exception exception) {
            System.out.println(exception);
        }
    }

    public void printingDone() {
        owner.runPrintCommand("DONE");
    }

    public void printDialogCanceled() {
        owner.runPrintCommand("CANCELLED");
    }

    public void printPreviewDone() {
        owner.runPrintCommand("DONE");
    }

    public void pageStart(int index) {
        // The page index is stored on the report before the label text is built from it.
        owner.selectedIndex = index;
        owner.printingLabel.setVisible(true);
        owner.printingLabel.setText("Printing page " + owner.selectedIndex + "  ");
        owner.refreshTimer.start();
    }
}
