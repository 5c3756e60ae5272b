package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that cancels on its action bar.
 */
class ToggleAction extends AbstractAction
{
    final ActionBar actionBar;

    ToggleAction(ActionBar actionBar)
    {
        this.actionBar = actionBar;
    }

    public void actionPerformed(ActionEvent evt)
    {
        actionBar.onCancel();
    }
}
