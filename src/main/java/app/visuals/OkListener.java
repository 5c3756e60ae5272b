/*
 * Forwards each action to the editor's okay handler, which saves every preset to the store and
 * hides the dialog.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    final PresetListEditor owner;

    OkListener(PresetListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onOkay(e);
    }
}
