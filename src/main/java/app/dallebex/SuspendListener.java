/*
 * On each action, records the suspend button's current selection with the Bezier panel's editor
 * under the name Suspend. Nothing is written to session state.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SuspendListener
    implements ActionListener {
    final BezierToolPanel panel;

    SuspendListener(BezierToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.editor.record("Suspend", panel.suspendCheckBox.isSelected());
    }
}
