/*
 * Relays the no-overlap "all" radio's actions to the panel, which records the checkbox state under
 * the selected radio's key.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllOverlapActionListener implements ActionListener {
    final SpacingPanel panel;

    AllOverlapActionListener(SpacingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.updateOverlap();
    }
}
