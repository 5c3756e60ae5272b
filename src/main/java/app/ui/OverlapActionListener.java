/*
 * Forwards no-overlap checkbox actions to the panel, which enables both radios only while the box
 * is checked and records the setting.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OverlapActionListener implements ActionListener {
    final SpacingPanel panel;

    OverlapActionListener(SpacingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onOverlapChanged(e);
    }
}
