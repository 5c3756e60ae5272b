/*
 * Records the dim-others checkbox's selected state with the host controller each time the box
 * fires an action.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DimOthersActionListener implements ActionListener {
    final SpacingPanel panel;

    DimOthersActionListener(SpacingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.controller.record("DimOthers", panel.dimOthersBox.isSelected());
    }
}
