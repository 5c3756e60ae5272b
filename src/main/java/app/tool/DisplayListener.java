/*
 * Forwards display visibility changes to the owning tool button, which refreshes its enabled state
 * and icon, then relays a layout change.
 */
package app.tool;

import app.lordevik.SyncEventAdapter;
import app.lordevik.SyncEvent;

class DisplayListener extends SyncEventAdapter {
    final ToolButton owner;

    DisplayListener(ToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void onVisibilityChanged(SyncEvent e) {
        owner.onDisplayChanged(e);
    }
}
