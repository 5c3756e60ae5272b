package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the save-defaults action to the printer's onSaveDefaults handler.
 */
class SaveDefaultsListener implements ActionListener {
    final VelviRaPrinter panel;

    SaveDefaultsListener(VelviRaPrinter panel) {
        this.panel = panel;
    }
    @Override 
    public void actionPerformed(ActionEvent e) {
        panel.onSaveDefaults(e);
    }
}
