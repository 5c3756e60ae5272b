package app.util;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.Timer;

// Button whose text blinks between colors and fonts while it is enabled.
public class BlinkingButton extends JButton {
    /**
     * These are package-private so BlinkListener can swap them in. It recognizes the blink phase
     * by reference to blinkColor.
     */
    Color blinkColor = Color.red;
    Color normalColor = Color.black;
    Font boldFont = new Font("Dialog", Font.BOLD, 11);
    Font plainFont = new Font("Dialog", Font.PLAIN, 11);
    private boolean blinkEnabled = true; // Can be set to false by
    // setBlinkEnabled()
    private Timer blinkTimer = new Timer(500, new BlinkListener(this));

    // Constructor
    public BlinkingButton() {
        // With repeats on, the timer fires every 500 ms until setBlinking(false) stops it.
        blinkTimer.setRepeats(true); // Ensures that timer gets restarted.
    }

    // Stops the blinking timer when finalized.
    protected void finalize() throws Throwable {
        this.setBlinking(false); // Required to shut down.
        super.finalize();
    }

    public void setBlinking(boolean startIt) {
        if (startIt)
            blinkTimer.start();
        else {

            // Restore the normal look before stopping, so a stop never leaves the button in the
            // bold blink phase.
            setForeground(normalColor);
            setFont(plainFont);

            blinkTimer.stop();

        }
    }

    public void setEnabled(boolean enable) {

        // Returning early keeps a repeated call from restarting the timer or overwriting the gray
        // color.
        if (enable == isEnabled())
            return; // No state change.

        if (blinkEnabled)
            setBlinking(enable);

        super.setEnabled(enable);

        // Gray is applied last, after setBlinking(false) has reset the foreground to normalColor.
        if (!enable)
            this.setForeground(Color.gray);

    }

    public void setBlinkEnabled(boolean enable) {
        blinkEnabled = enable;
    }

}
