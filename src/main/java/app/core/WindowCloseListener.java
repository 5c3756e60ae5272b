package app.core;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *
 * <p>INTERNAL CLASS:  Not intended for use by external users</p>
 */
class WindowCloseListener extends WindowAdapter {

    /**
     * Dialog that is told when its window is closed.
     */
    final ShapeDeleterDialog dialog;

    WindowCloseListener(ShapeDeleterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosed(WindowEvent evt) {
        // Fired after disposal, including the close-button path under DISPOSE_ON_CLOSE. It
        // unregisters the key hook.
        dialog.onWindowClosed(evt);
    }

}
