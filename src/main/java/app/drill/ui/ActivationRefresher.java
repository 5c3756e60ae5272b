/*
 * On each activation of the cast list dialog, reloads its listing and reselects the file named in
 * its name field.
 */
package app.drill.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ActivationRefresher extends WindowAdapter
{
    final PickCastListDialog dialog;
    
    ActivationRefresher(PickCastListDialog dialog)
    {
        this.dialog = dialog;
    }

    public void windowActivated(WindowEvent e)
    {
        // The text is read here and passed as an argument, because the reload inside
        // selectCastList can blank the field.
        dialog.selectCastList(dialog.fileNameField.getText());
    }
}
