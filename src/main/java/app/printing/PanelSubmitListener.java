package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the run-with-code action to the printer's onRunWithCode handler.
 */
class PanelSubmitListener implements ActionListener {
    final VelviRaPrinter panel;

PanelSubmitListener(VelviRaPrinter panel) {
    this.panel = panel;
}

@Override 
public void actionPerformed(ActionEvent e) {
    panel.onRunWithCode( e);
}
}
