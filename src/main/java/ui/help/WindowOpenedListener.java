/*
 * Forwards only the window-opened notification to HelperEditorDialog.onWindowOpened; all other
 * window events fall to WindowAdapter's empty methods.
 */
package ui.help;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenedListener extends WindowAdapter
{
    final HelperEditorDialog dialog;

    WindowOpenedListener( HelperEditorDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void windowOpened(WindowEvent e)
    {
        dialog.onWindowOpened(e);
    }
}

// End of File
