/*
 * On each action, turns off repeating on the report's refresh timer, shows its printing label, and
 * sets that label to name the selected page index.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintingPageLabelListener implements ActionListener {

    final InstructionReport owner;

    PrintingPageLabelListener(InstructionReport report) {
        this.owner = report;
    }

    @Override
    public void actionPerformed(ActionEvent ex) {
        owner.refreshTimer.setRepeats(false);
        owner.printingLabel.setVisible(true);
        owner.printingLabel.setText("Printing page " + owner.selectedIndex + "  ");
    }
}
