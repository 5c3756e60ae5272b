package app.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTextField;
import javax.swing.Timer;

public class TypewriterTextField extends JTextField {

    private String fullText;
    private Timer typeTimer;
    private int charIndex;

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        super.paint(g);
    }
    final void typeNextChar() {
        // Clamped so the substring never goes past the end.
        charIndex = Math.min(charIndex + 1, fullText.length());
        setText(fullText.substring(0, charIndex)); // Show characters one by one
        // Fires "Finished" once and stops the timer on the tick that shows the full text.
        if (charIndex >= fullText.length()) {
            firePropertyChange("TypeEffect", "Started", "Finished");
            typeTimer.stop();
        }
    }

    /**
     * Each call stops any previous timer and creates a new one; null text fails on the
     * first tick.
     */
    public void startTyping(String text) {
        if (typeTimer != null) {
            typeTimer.stop();
        }
        fullText = text;
        charIndex = 0;
        firePropertyChange("TypeEffect", "", "Started");
        // One char every 60 ms, so 10 chars take about 0.6 s.
        typeTimer = new Timer(60, new TypewriterTimerListener(this));
        typeTimer.setRepeats(true);
        typeTimer.start();
    }
}
