/*
 * Repaints the stride settings dialog whenever backwardSlider moves, so anything drawn from that
 * slider's value is redrawn at once.
 */
package analyzer.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BackwardSliderListener implements ChangeListener {
    final StrideSettingsDialog dialog;

    BackwardSliderListener(StrideSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        this.dialog.repaint();
    }
}
