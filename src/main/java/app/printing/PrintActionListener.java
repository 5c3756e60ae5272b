package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintActionListener implements ActionListener {
    final ChartPrintPanel owner;

    PrintActionListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.onDone(e);
    }
}
