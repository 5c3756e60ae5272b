/*
 * Forwards each click of the manual sync panel's Done button to ManualAnimatorPanel.onDone,
 * passing the event along unchanged.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoneButtonListener implements ActionListener
{
    final ManualAnimatorPanel panel;
    DoneButtonListener(ManualAnimatorPanel panel)
    {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.onDone(e);
    }
}
