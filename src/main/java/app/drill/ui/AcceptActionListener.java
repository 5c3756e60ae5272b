package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that accepts the owner's selection and closes the dialog.
 *
 * <p>Delegates to {@link app.drill.ui.PickGroundDialog#confirm(java.awt.event.ActionEvent)}.</p>
 */
class AcceptActionListener implements ActionListener {

    final PickGroundDialog owner;

    AcceptActionListener(PickGroundDialog entry) {
        this.owner = entry;
    }

    /**
     * Accept and close.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The event is passed through unchanged, so the owner sees the same source and command as
        // the button click.
        owner.confirm(e);
    }
}
