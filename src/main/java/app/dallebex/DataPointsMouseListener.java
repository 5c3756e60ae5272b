package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DataPointsMouseListener extends MouseAdapter {
    final  ArcToolPanel owner;
    DataPointsMouseListener(  ArcToolPanel owner) {
        this.owner = owner;
    }

    /**
     * Any click on the field, not only a change, applies the field's value as "DataPoints".
     */
    public void mouseClicked( MouseEvent e) {
        owner.owner.record( "DataPoints", owner.dataPointsField.getIntValue());
    }

}
