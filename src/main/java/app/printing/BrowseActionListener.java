package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseActionListener implements ActionListener {
    final ChartPrintPanel owner;

    BrowseActionListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.onViewModeChanged(e);
    }
}
