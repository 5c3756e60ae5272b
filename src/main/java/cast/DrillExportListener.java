/*
 * Forwards every action event it receives to the CastImporter's onStart method, passing the event
 * unchanged.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillExportListener implements ActionListener {

    final CastImporter drill;

    DrillExportListener(CastImporter drill) {
        this.drill = drill;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        drill.onStart(e);
    }
}
