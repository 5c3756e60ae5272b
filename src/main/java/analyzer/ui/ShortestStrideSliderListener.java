/*
 * Repaints the stride settings dialog whenever shortestSlider moves, so anything drawn from the
 * shortest stride value is redrawn at once.
 */
package analyzer.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ShortestStrideSliderListener implements ChangeListener {
    final StrideSettingsDialog dialog;

    ShortestStrideSliderListener(StrideSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        this.dialog.repaint();
    }
}
