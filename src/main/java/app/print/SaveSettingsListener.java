/*
 * Forwards a button's action to CommandSetEditor.confirmSave, which asks yes or no and on yes
 * stores the expand preference.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveSettingsListener implements ActionListener
{
    final CommandSetEditor editor;

    SaveSettingsListener( CommandSetEditor editor ) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        editor.confirmSave(e);
    }
}
