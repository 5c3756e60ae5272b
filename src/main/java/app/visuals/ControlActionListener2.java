package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlActionListener2 implements ActionListener {
    final ControlsPanel panel;

    ControlActionListener2(ControlsPanel panel) {
        this.panel = panel;
    }

    /**
     * Ignores the event and tells the panel that the secondary selection changed.
     */
    public void actionPerformed(ActionEvent e) {
        panel.onSecondaryChanged();
    }
}
