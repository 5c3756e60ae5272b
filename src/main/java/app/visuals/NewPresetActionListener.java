/*
 * Passes each action event, unchanged, to the owning NewPresetDialog's onOkay handler; the
 * listener keeps no state.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewPresetActionListener implements ActionListener {
    final NewPresetDialog owner;

    NewPresetActionListener(NewPresetDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onOkay(e);
    }
}
