/*
 * Forwards a use-fill toggle action to the arrow panel's onFillColorToggled, passing the event
 * object as received.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UseFillListener implements ActionListener {
    final ArrowToolPanel panel;

    UseFillListener(ArrowToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.onFillColorToggled(event);
    }
}
