/*
 * Forwards clicks on the expand checkbox to CommandSetEditor.onExpandToggled, which recomputes
 * every row height from the new state.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandToggleListener implements ActionListener
{
    final CommandSetEditor editor;

    ExpandToggleListener( CommandSetEditor editor ) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        editor.onExpandToggled(e);
    }
}
