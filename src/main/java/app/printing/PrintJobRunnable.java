/*
 * Starts one print of the dialog's options. It switches to the Metal look and feel, clears print
 * state, disables the print button and shows the progress card, then prints an archive or the
 * drill according to the archive box.
 */
package app.printing;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

class PrintJobRunnable implements Runnable {
final SheetOptionsDialog adaptee;

PrintJobRunnable(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

public void run() {
    try {
        UIManager.setLookAndFeel(new MetalLookAndFeel());

        this.adaptee.resetPrintState();
        this.adaptee.printButton.setEnabled(false);
        this.adaptee.cardLayout.show(this.adaptee.cardPanel, "progress");

        if (this.adaptee.archiveCheck.isSelected()) {
            this.adaptee.printArchive(this.adaptee.printOptions);
        } else {
            this.adaptee.printDrill(this.adaptee.printOptions);
        }
    } catch (Exception e) {
        e.printStackTrace();
        this.adaptee.resetPrintState();
        this.adaptee.cardLayout.show(this.adaptee.cardPanel, "buttons");
    }
}
}
