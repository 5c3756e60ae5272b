package app.core;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

/**
 *
 * <p>INTERNAL CLASS:  Not intended for use by external users</p>
 */
class KeyDispatchListener implements AWTEventListener {

    /**
     * The dialog that receives every key event this listener is given.
     */
    final ShapeDeleterDialog dialog;

    KeyDispatchListener(ShapeDeleterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void eventDispatched(AWTEvent evt) {
        // The cast holds only because the listener is registered with KEY_EVENT_MASK alone.
        dialog.onKeyEvent((KeyEvent) evt);
    }

}
