/*
 * When the reloc check box fires an action, stores its selected state in the session under
 * "AllTools" and "RelocHandle", then records the same value through the host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocToggleListener implements ActionListener
{
    final FreeFormToolPanel owner;

    RelocToggleListener(FreeFormToolPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.owner.host.getController().getSessionState().setControlPanelBoolean("AllTools", "RelocHandle", this.owner.relocCheck.isSelected());

        this.owner.host.record("RelocHandle", this.owner.relocCheck.isSelected());
    }
}
