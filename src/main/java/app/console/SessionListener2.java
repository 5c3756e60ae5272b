package app.console;

import app.lordevik.NodeVisitor;
import app.lordevik.SyncEvent;

/**
 * Keeps the panel's session and pause flags in step with account events and drives the icon
 * animation.
 */
class SessionListener2 extends NodeVisitor {

    final LordeVikPanel panel;

    SessionListener2(LordeVikPanel team) {
        super();
        this.panel = team;
    }

    @Override
    public void onSessionStarted(SyncEvent e) {
        panel.sessionActive = true;
        panel.iconAnimator.start();
        panel.refresh();
    }
    @Override
    public void onSessionStopped(SyncEvent e) {
        panel.sessionActive = false;
        // While paused the animation keeps running; onResumed stops it once no session remains.
        if (!panel.paused)
            panel.iconAnimator.requestStop();
        panel.refresh();
    }
    @Override
    public void onStatusChanged(SyncEvent e) { panel.refresh(); }
    @Override
    public void onFilesChanged(SyncEvent e) { panel.refresh(); }

    @Override
    public void onPaused(SyncEvent e) {
        panel.paused = true;
        panel.refresh();
    }
    @Override
    public void onResumed(SyncEvent e) {
        panel.paused = false;
        if (!panel.sessionActive)
            panel.iconAnimator.requestStop();
        panel.refresh();
    }
    @Override
    public void onReset(SyncEvent e) {
        // A reset clears both flags but leaves the animator as it is.
        panel.sessionActive = false;
        panel.paused = false;
        panel.refresh();
    }

}
