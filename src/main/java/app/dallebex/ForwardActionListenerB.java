package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes an action event to the panel's chooseContourA handler, passing the event through
 * unchanged.
 */
class ForwardActionListenerB implements ActionListener
{
    final LabelToolPanel panel;
    ForwardActionListenerB(LabelToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.chooseContourA(event); }

// End of class ForwardActionListenerB.
}
