/*
 * Repaints the stride settings dialog whenever longestSlider moves, so anything drawn from the
 * longest stride value is redrawn at once.
 */
package analyzer.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LongestStrideSliderListener implements ChangeListener {
    final StrideSettingsDialog dialog;

    LongestStrideSliderListener(StrideSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        this.dialog.repaint();
    }
}
