/*
 * Relays table row selection changes to CommandSetEditor.updateSelection. Intermediate events are
 * skipped while the selection is still adjusting, so the work runs once per settled selection.
 */
package app.print;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener
{
    final CommandSetEditor editor;

    SelectionHandler( CommandSetEditor editor ) {
        this.editor = editor;
    }

    public void valueChanged( ListSelectionEvent event )
    {
        if ( ! event.getValueIsAdjusting() ) {
            editor.updateSelection();
        }
    }
}
