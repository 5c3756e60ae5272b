/*
 * Asks the clock from SaveFileDialog2's mainController to show the helper keyed
 * VersionCompatibility whenever the control fires; the event itself goes unused.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VersionCompatibilityListener implements ActionListener
{
    final SaveFileDialog2 owner;

    VersionCompatibilityListener(SaveFileDialog2 target)
    {
        owner=target;
    }

    public void actionPerformed(ActionEvent ev)
    {
        owner.mainController.getClock().showHelper("VersionCompatibility");
    }
}// end VersionCompatibilityListener
