package app.externals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer callback that skips the poll while ExternalFilesMonitor is rewriting the folder or already scanning.
 */
class PollListener implements ActionListener
{
    final ExternalFilesMonitor monitor;

    PollListener(ExternalFilesMonitor monitor)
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
