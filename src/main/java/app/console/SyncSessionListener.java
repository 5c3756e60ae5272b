/*
 * Maps the account's sync events onto the panel's sessionActive and paused flags and the icon
 * animation. Every handler then calls refresh so buttons, table and status text follow.
 */
package app.console;

import app.lordevik.SyncEventAdapter;
import app.lordevik.SyncEvent;

class SyncSessionListener extends SyncEventAdapter {

    final LordeVikPanel panel;

    SyncSessionListener(LordeVikPanel team) {
        super();
        this.panel = team;
    }

    @Override
    public void onConnected(SyncEvent e) {
        panel.sessionActive = true;
        panel.iconAnimator.start();
        panel.refresh();
    }
    @Override
    public void onDisconnected(SyncEvent e) {
        panel.sessionActive = false;
        // While paused the animation keeps running; onUpdatedFilesEnd stops it once no session remains.
        if (!panel.paused)
            panel.iconAnimator.requestStop();
        panel.refresh();
    }
    @Override
    public void onRefresh(SyncEvent e) { panel.refresh(); }
    @Override
    public void onTeamSynced(SyncEvent e) { panel.refresh(); }

    @Override
    public void onUpdatedFiles(SyncEvent e) {
        panel.paused = true;
        panel.refresh();
    }
    @Override
    public void onUpdatedFilesEnd(SyncEvent e) {
        panel.paused = false;
        // The animation stops here only when the session has also ended; this pairs with
        // onDisconnected skipping the stop while paused.
        if (!panel.sessionActive)
            panel.iconAnimator.requestStop();
        panel.refresh();
    }
    @Override
    public void onInitialized(SyncEvent e) {
        // Resets both flags but leaves the animator as it is.
        panel.sessionActive = false;
        panel.paused = false;
        panel.refresh();
    }

}
