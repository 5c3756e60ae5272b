/*
 * Forwards every action event it receives, unchanged, to the cancel handler of the interval dialog
 * it was built with.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IntervalCancelListener implements ActionListener
{
    /**
     * Dialog that receives the forwarded events, fixed at construction.
     */
    final IntervalDialog target;
    IntervalCancelListener(IntervalDialog adaptee)
    {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.onCancel(e);
    }
}
