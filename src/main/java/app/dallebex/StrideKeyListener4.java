/*
 * Logs a "Stride" event on the TraditionalToolPanel's host after each key release, without reading
 * any field value.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StrideKeyListener4 extends KeyAdapter {
    final  TraditionalToolPanel owner;
    StrideKeyListener4(  TraditionalToolPanel owner) {
        this.owner = owner;
    }

    public void keyReleased( KeyEvent e) {
        owner.host.logEvent("Stride");
    }

}
