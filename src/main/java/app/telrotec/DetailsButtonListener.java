/*
 * Forwards each action event from the details button to the owning dialog's showDetails method,
 * keeping only that dialog reference.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsButtonListener implements ActionListener
{
    final PortalLibrarianDialog owner;
    
    DetailsButtonListener(PortalLibrarianDialog adaptee)
    {
        owner = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.showDetails(e);
    }
}
