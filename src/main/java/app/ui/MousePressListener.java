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
            // The trace is cleared on every press, even when no app is attached.
            owner.lockToggle.clearLockupTrace();

            // Without an app there is nothing to log, so only the trace clear happens.
            if (owner.app != null)
            {
                owner.app.log("HVLock");
                owner.app.log("HVLock", owner.lockToggle.exitApplication());
            }
        }
    }
