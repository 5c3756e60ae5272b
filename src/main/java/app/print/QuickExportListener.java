/*
 * Forwards its button's action to CommandSetEditor.quickExport, which sends the table through a
 * print preview instead of a chosen file.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuickExportListener implements ActionListener
{
    final CommandSetEditor editor;

    QuickExportListener( CommandSetEditor editor ) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        editor.quickExport(e);
    }
}
