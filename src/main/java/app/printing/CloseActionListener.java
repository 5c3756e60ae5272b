package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
    final ChartPrintPanel owner;

    CloseActionListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.enablePrintAllMode();
    }
}
