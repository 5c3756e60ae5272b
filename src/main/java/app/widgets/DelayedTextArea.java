/*
 * Text area that stores a pending text and shows it through a one-shot 2 ms Swing timer, so
 * setText runs on a later timer event instead of inside the caller.
 */
package app.widgets;

import java.awt.Color;

import javax.swing.Timer;

public class DelayedTextArea extends ScaledTextArea {

    String pendingText = null;
    Color pendingForeground = null;

    private Timer resetTimer = new Timer(2, new TextAreaResetListener(this));

    public DelayedTextArea() {
        super();
        resetTimer.setRepeats(false);
    }

    public void setPendingText(String text) {
        pendingText = text;
        resetTimer.start();
    }
}
