package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener for an HvLockControlPanel; it reads the owner's lockToggle and app fields
 * directly.
 */
class MousePressListener extends MouseAdapter
    {
        final HvLockControlPanel owner;

        MousePressListener(HvLockControlPanel panel)
        {
            super();
            owner = panel;
        }

        @Override public void mousePressed(MouseEvent event)
        {
            // The lock flips on every press, even when no app is attached.
            owner.lockToggle.toggleSelected();

            // Without an app there is nothing to log, so only the flip happens.
            if (owner.app != null)
            {
                owner.app.logAction("HVLock");
                owner.app.record("HVLock", owner.lockToggle.isSelected());
            }
        }
    }
