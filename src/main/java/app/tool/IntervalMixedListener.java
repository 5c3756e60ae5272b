/*
 * Forwards every action event it receives, unchanged, to the interval dialog's handler for the
 * mixed selection.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IntervalMixedListener implements ActionListener
{
    /**
     * Dialog that receives the forwarded events, fixed at construction.
     */
    final IntervalDialog target;
    IntervalMixedListener(IntervalDialog adaptee)
    {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.onMixedSelected(e);
    }
}
