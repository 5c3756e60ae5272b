package app.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Swing Timer callback for a BlinkingButton. Swing timers fire on the event dispatch thread, so
 * the button can be changed directly here.
 */
class BlinkListener implements ActionListener {

    final BlinkingButton app;

    /**
     * Creates a listener that toggles the given button's appearance.
     * 
     * @param target
     *            The button to toggle
     */
    BlinkListener(BlinkingButton target) {
        super();
        app = target;
    }

    /** Turn colored text on and off. */
    public void actionPerformed(ActionEvent anEvent) {

        // Toggle between blink color and normal color.
        if (app.getForeground() == app.blinkColor) {
            // The test compares references, so it holds only while the foreground is the very
            // blinkColor object. Any other color, gray included, starts the bold blink phase next.
            app.setForeground(app.normalColor);
            app.setFont(app.plainFont);
        } else {
            app.setForeground(app.blinkColor);
            app.setFont(app.boldFont);
        }

    } // End actionPerformed() method
}
