package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that accepts on the action bar it was built with.
 */
class DeselectListener implements ActionListener
{
    final ActionBar actionBar;

    DeselectListener(ActionBar actionBar)
    {
        this.actionBar = actionBar;
    }

    public void actionPerformed(ActionEvent evt)
    {
        actionBar.onAccept();
    }
}
