/*
 * Marks the owning EaseOfAccessPanel as modified on any action; the event itself is ignored.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AvDirtyFlagListener5 implements ActionListener {
    final EaseOfAccessPanel owner;

    AvDirtyFlagListener5(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.modified = true;
    }
}
