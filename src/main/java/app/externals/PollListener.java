package app.externals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer callback that skips the poll while Desktop2 is rewriting the folder or already scanning.
 */
class PollListener implements ActionListener
{
    final Desktop2 monitor;

    PollListener(Desktop2 monitor)
    {
        this.monitor = monitor;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        if( ! (monitor.updating || monitor.busy)) {
            monitor.checkForChanges();
        }
    }
}

// End of File
