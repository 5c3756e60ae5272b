/*
 * Runs when a DelayedTextArea's timer fires: applies any pending text and foreground, then clears
 * both so a later event does not repeat them; a null pending value leaves the current one
 * unchanged.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextAreaResetListener implements ActionListener {

    final DelayedTextArea area;

    TextAreaResetListener(DelayedTextArea l) {
        area = l;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (area.pendingText != null) { area.setText(area.pendingText); }
        area.pendingText = null;
        if (area.pendingForeground != null) { area.setForeground(area.pendingForeground); }
        area.pendingForeground = null;
    }
}
