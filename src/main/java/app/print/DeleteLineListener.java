/*
 * Forwards the Delete Line button's action, with its modifier keys, to
 * CommandSetEditor.deleteLine, where Alt selects delete-all.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteLineListener implements ActionListener
{
    final CommandSetEditor editor;

    DeleteLineListener( CommandSetEditor editor ) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        editor.deleteLine(e);
    }
}
