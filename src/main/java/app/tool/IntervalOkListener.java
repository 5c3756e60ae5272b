/*
 * Forwards every action event it receives, unchanged, to the OK handler of the interval dialog it
 * holds.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IntervalOkListener implements ActionListener
{
    final IntervalDialog target;
    IntervalOkListener(IntervalDialog adaptee)
    {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.onOk(e);
    }
}
