/*
 * Passes "ReverseDirection" to the spiral panel host's logEvent when the button fires. The
 * selected state itself is exposed by isReverseDirection.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpiralReverseListener implements ActionListener {
    final SpiralToolPanel panel;
    SpiralReverseListener(SpiralToolPanel panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.app.logEvent("ReverseDirection");
    }
}
