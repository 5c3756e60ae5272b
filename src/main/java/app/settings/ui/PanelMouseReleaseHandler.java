/*
 * On mouse release, sets both the released and the modified flags of the owning EaseOfAccessPanel;
 * other mouse events are ignored.
 */
package app.settings.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelMouseReleaseHandler extends MouseAdapter {
    final EaseOfAccessPanel owner;

    PanelMouseReleaseHandler(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        owner.released = true;
        owner.modified = true;
    }
}
