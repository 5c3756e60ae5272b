package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the adjust panel's extra controls when its expand bar is clicked.
 */
class ActivationContext implements ActionListener {
    final AdjustToolPanel owner;

    ActivationContext(AdjustToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The bar only forwards the click; the panel decides whether to show or hide.
        owner.toggleExtraPanel(e);
    }
}
