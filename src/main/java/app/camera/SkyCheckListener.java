/*
 * Reacts to each click on the sky checkbox by asking the owning panel to tick it again when every
 * view box is clear.
 */
package app.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listens to the "Sky" checkbox.
 */
class SkyCheckListener implements ActionListener {
    
    final ViewOptionsPanel panel;
    
    SkyCheckListener(ViewOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.ensureDefaultSelection();
    }
}
