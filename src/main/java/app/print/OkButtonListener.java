package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards an action event to the owning dialog's OK handler.
 */
class OkButtonListener implements ActionListener {

    final TextInputDialog owner;

    /**
     * Keeps the dialog; every action, whatever fired it, calls the dialog's onOk.
     */
    OkButtonListener(TextInputDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onOk(e);
    }
}
