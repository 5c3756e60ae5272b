package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The stick-around toggle: keeps the editor open after Apply.
 */
class StickAroundActionListener implements ActionListener {

    final VisualsEditorPanel owner;

    StickAroundActionListener(VisualsEditorPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Forwards only; the editor panel owns what the toggle changes.
        owner.onStickAroundToggled(e);
    }
}
