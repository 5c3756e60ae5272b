/*
 * Routes each action event from its registered component to the owning TabLayerEditorDialog's
 * onAutoHideChanged handler and holds no other state.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoHideRadioListener implements ActionListener {

    final TabLayerEditorDialog owner;
    AutoHideRadioListener(TabLayerEditorDialog owner) {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent evt) {
        this.owner.onAutoHideChanged(evt);
    }
}
