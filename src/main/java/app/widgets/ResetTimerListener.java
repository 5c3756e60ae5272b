package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs when a DelayedLabel's timer fires: applies any pending text and foreground, then restores
 * the label's visibility and enabled state to the values read at creation.
 */
class ResetTimerListener implements ActionListener {

    final DelayedLabel label;

    ResetTimerListener(DelayedLabel l) {
        label = l;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (label.pendingText != null) { label.setText(label.pendingText); }
        // Cleared after use so a later timer event does not reapply a stale text; null simply
        // keeps the current text.
        label.pendingText = null;
        if (label.pendingForeground != null) { label.setForeground(label.pendingForeground); }
        label.pendingForeground = null;
        // Compared first so setVisible and setEnabled run only when the state really differs.
        if (label.isVisible() != label.initialVisible) { label.setVisible(label.initialVisible); }
        if (label.isEnabled() != label.initialEnabled) { label.setEnabled(label.initialEnabled); }
    }
}
