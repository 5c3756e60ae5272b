package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the owning panel as modified when its attached control fires.
 */
class TabTitleToolTipsListener implements ActionListener {
    final EaseOfAccessPanel owner;

    TabTitleToolTipsListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Every action sets the flag; nothing here clears it if the control is turned back.
        owner.modified = true;
    }
}
