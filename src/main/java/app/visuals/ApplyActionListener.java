package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Apply button: writes the edited visuals to the selected performers.
 */
class ApplyActionListener implements ActionListener {

    final VisualsEditorPanel owner;

    ApplyActionListener(VisualsEditorPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // All writing is done by the owner; this listener keeps no state.
        owner.updateScene();
    }
}
