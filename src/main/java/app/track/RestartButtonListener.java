/*
 * Forwards each Restart button click to ManualAnimatorPanel.onRestart, which rewinds and starts
 * the manual sync again.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestartButtonListener implements ActionListener
{
    final ManualAnimatorPanel panel;
    RestartButtonListener(ManualAnimatorPanel panel)
    {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.onRestart(e);
    }
}
