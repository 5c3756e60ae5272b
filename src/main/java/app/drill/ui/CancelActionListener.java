package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that cancels and closes the owner's dialog.
 *
 * <p>Delegates to {@link app.drill.ui.PickGroundDialog#cancel(java.awt.event.ActionEvent)}.</p>
 */
class CancelActionListener implements ActionListener {

    final PickGroundDialog owner;

    CancelActionListener(PickGroundDialog entry) {
        this.owner = entry;
    }

    /**
     * Cancel and close.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The event is passed through unchanged, so the owner sees the same source and command as
        // the button click.
        owner.cancel(e);
    }
}
