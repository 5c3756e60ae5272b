/*
 * Forwards every action event it receives to the CastImporter's onCancel method, passing the event
 * unchanged.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CastImportListener implements ActionListener {

    final CastImporter drill;

    CastImportListener(CastImporter drill) {
        this.drill = drill;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        drill.onCancel(e);
    }
}
