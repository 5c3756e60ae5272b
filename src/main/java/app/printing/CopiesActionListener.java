package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopiesActionListener implements ActionListener {
    final ChartPrintPanel owner;

    CopiesActionListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.selectNextSecondary(e);
    }
}
