/*
 * Ends the whole JVM with exit status 0 as soon as the window it is attached to starts closing,
 * whatever the event carries.
 */
package app.mideTor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseListener extends WindowAdapter
{
    final FilerLauncher adaptee;

    ExitOnCloseListener(FilerLauncher adaptee)
    {
        this.adaptee = adaptee;
    }
    @Override
    public void windowClosing(WindowEvent evt)
    {
        System.exit(0);
    }
}
