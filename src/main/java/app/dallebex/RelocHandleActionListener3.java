/*
 * On each click, stores the state of relocHandleBox in the session's "AllTools" setting, which the
 * arc panel reads at construction, and then records the same value on the host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocHandleActionListener3 implements ActionListener {
    final  ArcToolPanel owner;
    RelocHandleActionListener3(  ArcToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.owner.getController().getSessionState().setControlPanelBoolean("AllTools", "RelocHandle", owner.relocHandleBox.isSelected());
        owner.owner.record( "RelocHandle", owner.relocHandleBox.isSelected());
    }

}
