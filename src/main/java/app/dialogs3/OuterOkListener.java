/*
 * Forwards each action event to the owning AboutDialog's onOkClicked handler and holds no state
 * besides that owner.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OuterOkListener implements ActionListener {

    final AboutDialog owner;

    OuterOkListener(AboutDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        this.owner.onOkClicked(evt);
    }
}
