package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the stride zone color chooser of the ease of access panel.
 */
class OpenListener implements ActionListener {
    final EaseOfAccessPanel owner;

    OpenListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.onThickerIndicatorClicked(e);
    }
}
