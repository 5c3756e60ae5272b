package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to DisplaySettingsPanel.onPerspectiveV4Clicked.
 */
class DisplayPerspectiveV4Listener implements ActionListener {
    final DisplaySettingsPanel owner;

    DisplayPerspectiveV4Listener(DisplaySettingsPanel panel) {
        this.owner = panel;
    }

    /**
     * Implements ActionListener. It sets no flag; all handling is in onPerspectiveV4Clicked.
     */
    public void actionPerformed(ActionEvent e) {
        this.owner.onPerspectiveV4Clicked(e);
    }
}
