/*
 * Forwards its button's action to CommandSetEditor.exportWithDialog, which asks for a PDF file
 * name and then writes the table there.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener
{
    final CommandSetEditor editor;

    ExportListener( CommandSetEditor editor ) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        editor.exportWithDialog(e);
    }
}
