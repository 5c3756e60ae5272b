package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the help action to the printer's onOpenLargeJobs handler.
 */
class PanelHelpListener implements ActionListener {
    final VelviRaPrinter panel;

    PanelHelpListener(VelviRaPrinter panel) {
        this.panel = panel;
    }
    @Override 
    public void actionPerformed(ActionEvent e) {
        panel.onOpenLargeJobs(e);
    }
}
