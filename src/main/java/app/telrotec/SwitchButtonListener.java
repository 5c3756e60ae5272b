/*
 * Forwards each action event from the switch button to the owning dialog's switchView, which
 * closes the dialog and opens the group picker.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwitchButtonListener implements ActionListener
{
    final PortalLibrarianDialog owner;
    
    SwitchButtonListener(PortalLibrarianDialog adaptee)
    {
        owner = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.switchView(e);
    }
}
