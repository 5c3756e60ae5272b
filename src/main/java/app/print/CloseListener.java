/*
 * Forwards the Close button's action to CommandSetEditor.closeDialog, which commits any open cell
 * edit and may prompt before hiding.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
{
    final CommandSetEditor editor;

    CloseListener( CommandSetEditor editor ) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        editor.closeDialog(e);
    }
}
