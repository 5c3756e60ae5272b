package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards open actions to the main frame's onOpen.
 */
class OpenListener implements ActionListener {
    final MainFrame owner;

    OpenListener(MainFrame appFrame) {
        this.owner = appFrame;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.onOpen(e);
    }
}
