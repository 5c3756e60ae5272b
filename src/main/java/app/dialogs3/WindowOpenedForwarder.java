package app.dialogs3;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenedForwarder extends WindowAdapter {
    final SwapPositionsDialog owner;

    WindowOpenedForwarder(SwapPositionsDialog owner) {
        this.owner = owner;
    }

    /**
     * windowOpened fires only the first time the window is shown.
     */
    public void windowOpened(WindowEvent evt) {
        this.owner.onWindowOpened(evt);
    }
}
