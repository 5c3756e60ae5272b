/*
 * After every key release in the arc panel's data-points field, records the field's current
 * integer value on the host as "DataPoints".
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DataPointsKeyListener extends KeyAdapter {
    final  ArcToolPanel owner;
    DataPointsKeyListener(  ArcToolPanel owner) {
        this.owner = owner;
    }

    public void keyReleased( KeyEvent e) {
        owner.owner.record( "DataPoints", owner.dataPointsField.getIntValue());
    }

}
