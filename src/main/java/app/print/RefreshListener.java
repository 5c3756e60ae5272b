package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Re-sizes rows when the expand checkbox is toggled.
 */
class RefreshListener implements ActionListener
{
    final CommandSetEditor editor;

    RefreshListener( CommandSetEditor editor ) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        editor.onExpandToggled(e);
    }
}
