package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Also forwards to the auto-hide handler, the same as AutoHideRadioListener, so either can be
 * registered.
 */
class ShowAlwaysRadioListener implements ActionListener {

    final TabLayerEditorDialog owner;
    ShowAlwaysRadioListener(TabLayerEditorDialog owner) {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent evt) {
        this.owner.onAutoHideChanged(evt);
    }
}
