/*
 * Forwards Restart button clicks to the owning RestartNeededDialog's restartApplication and drops
 * the event object.
 */
package app.dialogs;

class RestartListener implements java.awt.event.ActionListener {
    final RestartNeededDialog src;

    RestartListener(RestartNeededDialog src) {
        this.src = src;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        src.restartApplication();
    }
}
