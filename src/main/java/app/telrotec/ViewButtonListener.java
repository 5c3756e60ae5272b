/*
 * Forwards each action event from the view button to the owning dialog's viewFile method, keeping
 * only that dialog reference.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewButtonListener implements ActionListener
{
    final PortalLibrarianDialog owner;
    
    ViewButtonListener(PortalLibrarianDialog adaptee)
    {
        owner = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.viewFile(e);
    }
}
