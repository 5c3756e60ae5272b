/*
 * Adapter that points the dialog back at the profile's surfaces directory; setDirectory then
 * reloads the list and the button states.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetDirectoryListener implements ActionListener {
    final PickSurfaceDialog2 owner;

    ResetDirectoryListener(PickSurfaceDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.setDirectory(this.owner.controller.getProfile().getSurfacesDir());
    }
}
