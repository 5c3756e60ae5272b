package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * <p>INTERNAL CLASS:  Not intended for use by external users</p>
 */
class DelayedCloseListener implements ActionListener {

    final SessionChecker host;

    DelayedCloseListener(SessionChecker host) {
        this.host = host;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Turns the online-check timer into a one-shot before the session check runs, so this
        // close check fires once rather than repeating.
        host.onlineCheckTimer.setRepeats(false);
        host.checkSession();
    }

}
