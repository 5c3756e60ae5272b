/*
 * Passes "LoopsChanged" to the spiral panel host's logEvent on every key release in the loops
 * field, without reading the field's value.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SpiralLoopsKeyListener extends KeyAdapter {                                        
    final SpiralToolPanel panel;
    SpiralLoopsKeyListener(SpiralToolPanel panel) {
        this.panel = panel;
    }
    @Override
    public void keyReleased(KeyEvent e) {
        panel.app.logEvent("LoopsChanged");
    }
}
