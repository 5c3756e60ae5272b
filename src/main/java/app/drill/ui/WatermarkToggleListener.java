/*
 * Adapter that lets OptionsPanel react to the watermark toggle through a package-private method
 * instead of implementing ActionListener itself.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning panel's onWatermarkToggled.
 */
class WatermarkToggleListener implements ActionListener {
    final OptionsPanel owner;

    WatermarkToggleListener(OptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onWatermarkToggled(e);
    }
}
