/*
 * Relays actions from the no-overlap "end" radio to the panel, so switching radios re-records the
 * checkbox state under the other key.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EndOverlapActionListener implements ActionListener {
    final SpacingPanel panel;

    EndOverlapActionListener(SpacingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.updateOverlap();
    }
}
