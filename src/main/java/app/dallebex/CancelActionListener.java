/*
 * Handles the offstage panel's cancel button: each click logs a "Cancel" event through the host
 * and changes nothing in the panel itself.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener
{

    CancelActionListener(OffstageToolPanel offstagetoolpanel)
    {
        panel = offstagetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.app.logEvent("Cancel");
    }

    final OffstageToolPanel panel;
}
