/*
 * Forwards each action event from the delete button to the owning dialog's deleteFile method,
 * keeping only that dialog reference.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener
{
    final PortalLibrarianDialog owner;
    
    DeleteButtonListener(PortalLibrarianDialog adaptee)
    {
        owner = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.deleteFile(e);
    }
}
