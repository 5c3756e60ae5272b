/*
 * Label that holds a new text or foreground colour and applies it shortly afterwards through a
 * one-shot 2 ms Swing timer, whose listener also restores the visibility and enabled state read
 * when the label was created.
 */
package app.widgets;

import java.awt.Color;

import javax.swing.Timer;

public class DelayedLabel extends ScalableLabel {

    String pendingText = null;
    Color pendingForeground = null;
    boolean initialVisible = isVisible();
    boolean initialEnabled = isEnabled();

    private Timer resetTimer = new Timer(2, new ResetTimerListener(this));

    public DelayedLabel() {
        super();
        resetTimer.setRepeats(false);
    }

    public void setPendingText(String text) {
        pendingText = text;
        resetTimer.start();
    }

    public void setPendingForeground(Color color) {
        pendingForeground = color;
        resetTimer.start();
    }

}
