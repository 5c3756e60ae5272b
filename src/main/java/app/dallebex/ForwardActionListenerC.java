package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes an action event to the panel's chooseContourB handler, passing the event through
 * unchanged.
 */
class ForwardActionListenerC implements ActionListener
{
    final LabelToolPanel panel;
    ForwardActionListenerC(LabelToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.chooseContourB(event); }

// End of class ForwardActionListenerC.
}
