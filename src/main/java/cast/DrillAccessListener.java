/*
 * Forwards every action event it receives to the CastImporter's onAccess method, passing the event
 * unchanged.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillAccessListener implements ActionListener {

    final CastImporter drill;

    DrillAccessListener(CastImporter drill) {
        this.drill = drill;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        drill.onAccess(e);
    }
}
