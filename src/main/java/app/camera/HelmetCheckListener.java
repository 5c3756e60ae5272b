/*
 * Reacts to each click on the helmet checkbox by asking the owning panel to tick Sky when every
 * view box is clear.
 */
package app.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listens to the "helmet" checkbox.
 */
class HelmetCheckListener implements ActionListener {
    
    final ViewOptionsPanel panel;
    
    HelmetCheckListener(ViewOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.ensureDefaultSelection();
    }
}
