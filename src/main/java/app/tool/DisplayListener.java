package app.tool;

import app.lordevik.NodeVisitor;
import app.lordevik.SyncEvent;

/**
 * Every visited node refreshes enablement and the icon and fires a layout change.
 */
class DisplayListener extends NodeVisitor {
    final ToolButton owner;

    DisplayListener(ToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void onVisibilityChanged(SyncEvent e) {
        owner.onDisplayChanged(e);
    }
}
