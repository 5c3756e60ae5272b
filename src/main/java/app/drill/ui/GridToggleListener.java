/*
 * Adapter that lets OptionsPanel react to the check box through a package-private method instead
 * of implementing ActionListener itself.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the grid check box to OptionsPanel.onGridToggled.
 */
class GridToggleListener implements ActionListener {
    final OptionsPanel owner;

    GridToggleListener(OptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onGridToggled(e);
    }
}
