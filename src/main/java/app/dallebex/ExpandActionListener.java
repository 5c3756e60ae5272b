package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the adjust panel's extra controls when its expand bar is clicked.
 */
class ExpandActionListener implements ActionListener {
    final AdjustToolPanel owner;

    ExpandActionListener(AdjustToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.toggleExtraPanel(e);
    }
}
