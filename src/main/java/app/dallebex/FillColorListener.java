/*
 * Forwards a fill-color action straight to the arrow panel's onFillColorChosen, passing the event
 * object as received.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillColorListener implements ActionListener {
    final ArrowToolPanel panel;

    FillColorListener(ArrowToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.onFillColorChosen(event);
    }
}
