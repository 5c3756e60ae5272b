/*
 * Holds the frame index and stop flag shared with AnimationTickListener, which a repeating 200 ms
 * Swing timer calls; start clears the flag and runs the timer, and requestStop only sets the flag.
 */
package app.console;

import javax.swing.Timer;

class IconAnimator {

    final LordeVikPanel panel;
    int frame;
    boolean running;
    Timer timer;

    /**
     * frame stays below syncIcons.length because the tick listener wraps it to 0 before the next
     * call; the selected icon is set too, so a pressed button shows the same frame.
     */
    final void updateIcon() {
        panel.restartButton.setIcon(panel.syncIcons[frame]);
        panel.restartButton.setSelectedIcon(panel.syncIcons[frame]);
        panel.restartButton.repaint();
    }

    public IconAnimator(LordeVikPanel team) {
        panel = team;
        frame = 0;
        running = false;
        timer = new Timer(200, new AnimationTickListener(this));
        timer.setRepeats(true);
    }

    public void start() {
        running = false;
        timer.start();
    }

    // the timer stops itself on its next tick once this flag is set
    public void requestStop() { running = true; }

}
