package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
    final ChartPrintPanel owner;

    ToggleActionListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent evt) {
        owner.pickGroupingColor(evt);
    }
}
