package app.drill.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener that reselects the entry named in the owner's name field whenever the
 * window is activated.
 */
class SurfaceActivationListener extends WindowAdapter {

    final PickGroundDialog owner;

    SurfaceActivationListener(PickGroundDialog entry) {
        this.owner = entry;
    }

    @Override
    public void windowActivated(WindowEvent ignored) {
        // Runs on every activation, so the list is rebuilt and the entry named in the field is
        // selected again each time the window regains focus.
        owner.selectName(owner.selectedNameField.getText());
    }
}
